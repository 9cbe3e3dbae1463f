/*
 * Contract for fragments that report a screen view under a class name, which may be null.
 */
package uk.co.alnolia.raider.fragment

interface TrackFragment {
	fun trackScreenView(className: String?)
}
