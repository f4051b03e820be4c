/*
 * Binds one SearchTagDvo as a plain list row: it shows the hashtag text, and a tap anywhere on the
 * row passes the item to onClicked.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.obnotra.video.R
import kotlinx.android.synthetic.main.item_search_tag_list.view.*

class SearchTagListAdapter(val onClicked: (SearchTagDvo) -> Unit) :
    KDelegateAdapter<SearchTagDvo>() {
    override val layoutId = R.layout.item_search_tag_list

    // This matches by type alone, so grouped SearchTagsDvo items are left for other delegates.
    override fun isForViewType(items: List<*>, position: Int) = items[position] is SearchTagDvo

    override fun onBind(item: SearchTagDvo, viewHolder: KViewHolder) = viewHolder.run {
        containerView.item_search_tag.text = item.hashtag
        itemView.setOnClickListener {onClicked(item)}
    }
}
