/*
 * Renders a row of popular videos as a horizontal nested list, reusing the tag-row layout.
 * onCreated builds the nested adapter once per view. onBind pushes the row's items into it and
 * records the row in the view tag. A click in the nested list reports both the tapped item and
 * that row.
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

class SearchPopularVideoAdapter(
    val onItemClick: (SearchPopularVideoItemDvo, SearchPopularVideoDvo) -> Unit,
) : KDelegateAdapter<SearchPopularVideoDvo>() {

    override val layoutId = R.layout.item_search_tag

    override fun isForViewType(items: List<*>, position: Int): Boolean =
        items[position] is SearchPopularVideoDvo

    override fun onBind(item: SearchPopularVideoDvo, viewHolder: KViewHolder) {
        // The nested click lambda reads this tag at click time, so a recycled view reports the row
        // it currently shows.
        viewHolder.itemView.tag = item
        viewHolder.item_search_tag_list.setItems(item.items)
    }

    override fun onCreated(view: View) {
        super.onCreated(view)

        val adapterList = CompositeAdapter.Builder()
            .add(SearchPopularVideoItemAdapter { item -> (view.tag as? SearchPopularVideoDvo)?.also { onItemClick(item, it) } })
            .build()

        view.item_search_tag_list.apply {
            adapter = adapterList
            addItemDecoration(HorizontalSpaceItemDecoration(16))
        }
    }
}
