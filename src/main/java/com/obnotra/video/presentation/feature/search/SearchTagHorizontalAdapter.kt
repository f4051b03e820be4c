/*
 * Renders horizontal SearchTagsDvo rows as a spaced horizontal list of hashtag chips, sharing the
 * item_search_tag layout with the popular-video row. Clicks from SearchTagListAdapter are
 * forwarded with only the tapped tag, so no row needs to be stored in the view tag.
 */
package com.obnotra.video.presentation.feature.search

import android.view.View
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.HorizontalSpaceItemDecoration
import com.obnotra.video.presentation.utils.ext.setItems
import kotlinx.android.synthetic.main.item_search_tag.*
import kotlinx.android.synthetic.main.item_search_tag.view.*

class SearchTagHorizontalAdapter(
    val onClicked: (SearchTagDvo) -> Unit
) : KDelegateAdapter<SearchTagsDvo>() {

    override val layoutId = R.layout.item_search_tag

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        val item = items[position]
        // This delegate claims only rows whose orientation is HORIZONTAL; SearchTagsDvo rows with
        // any other orientation are not matched here.
        return item is SearchTagsDvo && item.orientation == SearchTagsDvo.Orientation.HORIZONTAL
    }

    override fun onBind(item: SearchTagsDvo, viewHolder: KViewHolder) {
        viewHolder.item_search_tag_list.setItems(item.hashtags)
    }

    override fun onCreated(view: View) {
        super.onCreated(view)

        val adapterList = CompositeAdapter.Builder()
            .add(SearchTagListAdapter { onClicked(it) })
            .build()

        view.item_search_tag_list.apply {
            adapter = adapterList
            // Chip spacing is 8, half the 16 used by the popular-video row.
            addItemDecoration(HorizontalSpaceItemDecoration(8))
        }
    }
}
