/*
 * Converts channel data between the network DTO, the domain ChannelEntity and the database
 * ChannelDbModel. toDb and toEntity(ChannelDbModel) copy the same seven fields in opposite
 * directions, so an entity saved and read back keeps its values.
 */
package com.obnotra.video.data.mapper

import com.obnotra.video.data.database.model.ChannelDbModel
import com.obnotra.video.data.network.model.ChannelDto
import com.obnotra.video.domain.model.ChannelEntity

class ChannelModelMapper {

    /**
     * Missing network fields fall back to empty strings, zero or false; videos whose id is null
     * are dropped, so videosId can be shorter than the list received.
     */
    fun toEntity(from: ChannelDto) = ChannelEntity(
        id = from.id ?: "",
        description = from.description ?: "",
        iconUrl = from.iconUrl ?: "",
        name = from.name ?: "",
        videosId = from.videos?.mapNotNull { it.id } ?: emptyList(),
        totalSubscribe = from.subscribers ?: 0L,
        isSubscribe = from.subscribed ?: false,
    )

    fun toDb(from: ChannelEntity) = ChannelDbModel(
        channelId = from.id,
        channelDescription = from.description,
        channelIconUrl = from.iconUrl,
        channelName = from.name,
        videosId = from.videosId,
        isSubscribe = from.isSubscribe,
        totalSubscribe = from.totalSubscribe
    )

    fun toEntity(from: ChannelDbModel) = ChannelEntity(
        id = from.channelId,
        description = from.channelDescription,
        iconUrl = from.channelIconUrl,
        name = from.channelName,
        videosId = from.videosId,
        isSubscribe = from.isSubscribe,
        totalSubscribe = from.totalSubscribe,
    )
}
