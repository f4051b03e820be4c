package com.obnotra.video.presentation.feature.home.paging

import androidx.recyclerview.widget.DiffUtil
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo

/**
 * Items are the same video by id; their contents match when every field, ads included, is equal.
 */
object VideoComparator : DiffUtil.ItemCallback<VideoPairDvo>() {
    override fun areItemsTheSame(oldItem: VideoPairDvo, newItem: VideoPairDvo) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: VideoPairDvo, newItem: VideoPairDvo) = oldItem == newItem
}
