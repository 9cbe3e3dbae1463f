/*
 * Contract for showing an image, given by an optional URL, in an ImageView.
 */
package uk.co.alnolia.raider

import android.widget.ImageView

interface IImageLoader {
    fun loadImage(imageURL: String?, imageView: ImageView)
}
