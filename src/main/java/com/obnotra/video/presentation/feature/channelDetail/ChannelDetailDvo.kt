/*
 * Holds one channel's header data and its video list as a list item, identified by channel id and
 * compared by its whole content.
 */
package com.obnotra.video.presentation.feature.channelDetail

import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem

data class ChannelDetailDvo(
    val id: String,
    val name: String,
    val image: String,
    val subscriptionCountText: String,
    val isSubscribe: Boolean,
    val videoList: List<ChannelVideoDvo>
) : IAdapterComparableItem {

    override fun id() = id

    override fun content() = this
}
