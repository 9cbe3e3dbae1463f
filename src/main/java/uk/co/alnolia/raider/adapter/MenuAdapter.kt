/*
 * Feeds an ExpandableListView with parent categories as groups and their subcategories as
 * children. Assigning categories recounts the featured groups and refreshes the list. That count
 * decides which group row shows a divider. A new row view is inflated on every call, so settings
 * from an earlier row are never carried over. setSelectedChildCategory only stores the child, so
 * its highlight appears when child rows are next created.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Category

/**
 * The [BaseExpandableListAdapter] containing the list of [Category]s which represent the menu.
 */
class MenuAdapter (
        val activity: Activity,
        val imageLoader: IImageLoader
) : BaseExpandableListAdapter() {

    /**
     * This is kept in step with categories by the setter, and it is read when drawing each group's
     * divider.
     */
    var featuredCategoryCount = 0

    /**
     * The parent [Category]s shown as groups
     */
    var categories: List<Category.Parent> = emptyList()
        set(value) {
            field = value

            // Counts the featured groups wherever they sit in the list, not only those at the
            // front.
            featuredCategoryCount = value.filter { it.featured }.size

            notifyDataSetChanged()
        }

    override fun getGroup(groupPosition: Int): Category.Parent {
        return categories[groupPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // The convertView argument is ignored, so no reset of an old view is needed.
        val view = LayoutInflater.from(activity).inflate(R.layout.menu_group, parent, false)

        val group = getGroup(groupPosition)
        if(group.images.isNotEmpty()) {
            // Only the first image is used, and a group with none keeps the layout's default
            // image.
            imageLoader.loadImage(group.images.first(), view.findViewById(R.id.image))
        }

        view.findViewById<TextView>(R.id.title).text = group.title
        // Each group bind overwrites this, so it holds the addAll of whichever group was drawn
        // last.
        addAllStatus = group.addAll

        // With 2 featured groups, only the group at position 2 shows the divider; with 0 featured
        // groups, no divider is shown.
        view.findViewById<View>(R.id.divider).visibility = if(featuredCategoryCount > 0 && groupPosition == featuredCategoryCount) {
            View.VISIBLE
        } else {
            View.GONE
        }

        return view
    }

    private var selectedChildCategory: Category.Child? = null

    /**
     * This does not refresh the list, so visible child rows keep their old colour until they are
     * created again.
     */
    fun setSelectedChildCategory(childCategory: Category.Child?) {
        selectedChildCategory = childCategory
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view= LayoutInflater.from(activity).inflate(R.layout.menu_child, parent, false)

        val child = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.title).apply {
            text = child.title
            // The match uses equals against the stored child, and a null selection matches
            // nothing.
            if(child == selectedChildCategory) {
                setTextColor(activity.resources.getColor(R.color.plum))
            }
        }

        return view
    }

    override fun getGroupCount() = categories.size

    override fun getChildrenCount(groupPosition: Int) = categories[groupPosition].subcategories.size

    override fun getChild(groupPosition: Int, childPosition: Int) = categories[groupPosition].subcategories[childPosition]

    /**
     * Ids are just positions, which is why hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * Ids are positions, so they change when categories is replaced; they are not stable.
     */
    override fun hasStableIds() = false

    /**
     * Every child can be tapped, including the one already selected.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    var addAllStatus = false
}
