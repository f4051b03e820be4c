/*
 * Holds one video row for the channel detail list, built by ChannelDvoMapper.toChannelVideoDvo.
 */
package com.obnotra.video.presentation.feature.channelDetail

import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.obnotra.video.domain.model.VideoEntity

data class ChannelVideoDvo(
    val id: String,
    val image: String,
    val title: String,
    val description: String,
    val dateAndViewsText: String,
    val videoUrl: String,
    val entity: VideoEntity,
    val deepLink: String,
) : IAdapterComparableItem {

    override fun id(): Any = id

    /**
     * Returns the whole data class, whose generated equals compares every constructor field.
     */
    override fun content(): Any = this
}
