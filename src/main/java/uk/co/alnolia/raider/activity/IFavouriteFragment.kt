/*
 * Declares what a favourites screen exposes: a settable cart manager and image loader, plus
 * setData for recent orders and frequently used parent categories.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager

interface IFavouriteFragment {

    var cartManager: ICartManager
    var imageLoader: IImageLoader

    fun setData(recentOrders: List<RecentOrder>,
                frequentCategories: List<Category.Parent>)

}
