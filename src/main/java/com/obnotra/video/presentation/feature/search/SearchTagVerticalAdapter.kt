/*
 * Draws a SearchTagsDvo whose orientation is VERTICAL as a chip group, with one non-checkable Chip
 * per hashtag. Tapping a chip passes that chip's own SearchTagDvo to onClicked, not the whole
 * group.
 */
package com.obnotra.video.presentation.feature.search

import android.view.LayoutInflater
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getFontCompat
import com.google.android.material.chip.Chip
import com.obnotra.video.R
import kotlinx.android.synthetic.main.item_search_tag_vertical.view.*

class SearchTagVerticalAdapter(val onClicked: (SearchTagDvo) -> Unit) :
    KDelegateAdapter<SearchTagsDvo>() {
    override val layoutId = R.layout.item_search_tag_vertical

    // A HORIZONTAL group fails this check, so it never binds with this layout.
    override fun isForViewType(items: List<*>, position: Int) =
        items[position] is SearchTagsDvo && (items[position] as SearchTagsDvo).orientation == SearchTagsDvo.Orientation.VERTICAL

    override fun onBind(item: SearchTagsDvo, viewHolder: KViewHolder) = viewHolder.run {
        val inflater = LayoutInflater.from(itemView.context)
        // Recycled holders still hold chips from the item bound before, so the group is cleared
        // first to keep chips from piling up.
        containerView.chip_group.removeAllViews()
        item.hashtags.forEach { hashtagVo ->
            (inflater.inflate(R.layout.item_topic, null) as Chip).apply {
                text = hashtagVo.hashtag
                typeface = containerView.context.getFontCompat(R.font.inter_medium)
                isCheckable = false
                setOnClickListener { onClicked(hashtagVo) }
            }.also { containerView.chip_group.addView(it) }
        }
    }
}
