/*
 * Loads images into views with Picasso.
 */
package uk.co.alnolia.raider

import android.widget.ImageView
import com.squareup.picasso.Picasso

class ImageLoader : IImageLoader {
    override fun loadImage(imageURL: String?, imageView: ImageView) {
        // Null and empty URLs both skip Picasso and show the launcher icon instead.
        if (!imageURL.isNullOrEmpty()) {
            Picasso.get().load(imageURL).into(imageView)
        }else {
            imageView.setImageResource(R.mipmap.ic_launcher)
        }
    }
}
