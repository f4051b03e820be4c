/*
 * Binds a SearchTitleDvo as a title row that may show a chevron at its end, and passes taps on the
 * row to onClicked.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.R
import kotlinx.android.synthetic.main.item_search_title.view.*

class SearchTitleAdapter(val onClicked: (SearchTitleDvo) -> Unit) :
    KDelegateAdapter<SearchTitleDvo>() {
    override val layoutId = R.layout.item_search_title

    override fun isForViewType(items: List<*>, position: Int) = items[position] is SearchTitleDvo

    override fun onBind(item: SearchTitleDvo, viewHolder: KViewHolder) = viewHolder.run {
        containerView.item_search_title.text = item.title
        // A slot given 0 shows no drawable. Because every slot is set on each bind, a recycled row
        // that had a chevron loses it when isChevronVisible is false.
        containerView.item_search_title.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            item.isChevronVisible.thenTake { R.drawable.ic_chevron_right } ?: 0,
            0
        )
        itemView.setOnClickListener {onClicked(item)}
    }
}
