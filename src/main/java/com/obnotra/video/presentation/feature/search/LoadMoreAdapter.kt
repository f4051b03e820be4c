/*
 * Draws a LoadMoreDvo as a progress row in a delegate-based list, with the spinner visible only
 * while the item's isLoad is true.
 */
package com.obnotra.video.presentation.feature.search

import android.view.View
import android.widget.ProgressBar
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.obnotra.video.R

object LoadMoreAdapter : KDelegateAdapter<LoadMoreDvo>() {

    override val layoutId: Int = R.layout.item_progress

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is LoadMoreDvo
    }

    override fun onBind(item: LoadMoreDvo, viewHolder: KViewHolder) {
        // INVISIBLE rather than GONE keeps the row's height, so the list does not shift when
        // loading stops.
        viewHolder.itemView.findViewById<ProgressBar>(R.id.view_progress_bar).visibility = if (item.isLoad) View.VISIBLE else View.INVISIBLE
    }
}
