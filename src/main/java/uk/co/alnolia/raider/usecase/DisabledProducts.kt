/*
 * Marks a cart save that returned fewer items than were sent.
 */
package uk.co.alnolia.raider.usecase

class DisabledProducts : Exception()
