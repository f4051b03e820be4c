package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.ChannelEntity
import com.obnotra.video.domain.model.VideoEntity

interface ChannelRepository {
    /**
     * Each item pairs a channel with a list of videos; getChannelById returns one such pair, or null
     * when no channel has that id.
     */
    suspend fun getChannels(page: Int, search: String?): List<Pair<ChannelEntity, List<VideoEntity>>>
    suspend fun getChannelById(id: String): Pair<ChannelEntity, List<VideoEntity>>?
    suspend fun getSubscribe(page: Int): List<Pair<ChannelEntity, List<VideoEntity>>>
    suspend fun subscribe(id: String)
    suspend fun unSubscribe(id: String)
}
