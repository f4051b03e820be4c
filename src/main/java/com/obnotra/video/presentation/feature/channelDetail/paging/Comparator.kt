/*
 * DiffUtil first pairs old and new items with areItemsTheSame, then calls areContentsTheSame only
 * on those pairs to decide whether a row must be rebound.
 */
package com.obnotra.video.presentation.feature.channelDetail.paging

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem

/**
 * Items match by id(); their contents match by content().
 */
object Comparator : DiffUtil.ItemCallback<IAdapterComparableItem>() {

    override fun areItemsTheSame(oldItem: IAdapterComparableItem, newItem: IAdapterComparableItem) =
        oldItem.id() == newItem.id()

    /**
     * content() values are compared with ==, so their equals decides whether a row is rebound.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: IAdapterComparableItem, newItem: IAdapterComparableItem) =
        oldItem.content() == newItem.content()
}
