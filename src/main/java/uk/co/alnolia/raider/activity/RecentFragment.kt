/*
 * Shows recent orders in a vertical RecyclerView backed by a FavoritesRecentListAdapter. The host
 * must assign cartManager and imageLoader before onCreateView runs, because the lazy adapter reads
 * both lateinit fields when it is first built there. setData replaces the adapter's orders and
 * redraws the whole list; the categories argument is not used.
 */
package uk.co.alnolia.raider.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.ItemListSpacingDecorator

/**
 * Fragment that shows a list of recent orders.
 */
class RecentFragment : Fragment(), IFavouriteFragment {

    private val orderListDecorator = ItemListSpacingDecorator()

    override lateinit var cartManager: ICartManager

    override lateinit var imageLoader: IImageLoader

    /**
     * Built once per fragment instance and kept across view recreations, so later assignments to
     * cartManager or imageLoader do not reach it.
     */
    private val recentOrderAdapter: FavoritesRecentListAdapter by lazy { FavoritesRecentListAdapter(cartManager, imageLoader) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val recentFavorites = inflater.inflate(R.layout.recent_favourites, container, false)

        val recyclerView = recentFavorites.findViewById<RecyclerView>(R.id.orders)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the context before it is attached, so it is set before any rows are
        // bound.
        recentOrderAdapter.context = requireContext()
        recyclerView.adapter = recentOrderAdapter

        return recentFavorites
    }

    override fun setData(orders: List<RecentOrder>, categories: List<Category.Parent>) {
        recentOrderAdapter.updateData(orders)
        recentOrderAdapter.notifyDataSetChanged()
    }
}
