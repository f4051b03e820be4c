/*
 * Declares channel queries and subscription changes, each suspending and wrapped in Result; most
 * of them pair a channel with its list of videos.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.ChannelEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.utils.result.Result
import kotlin.Pair

interface ChannelInteractor {

    suspend fun getSubscribeChannels(page: Int): Result<List<Pair<ChannelEntity, List<VideoEntity>>>>

    suspend fun getChannels(
        page: Int,
        search: String?,
    ): Result<List<Pair<ChannelEntity, List<VideoEntity>>>>

    suspend fun updateSubscribe(id: String, isSubscribe: Boolean): Result<Unit>

    suspend fun getChannelById(id: String): Result<Pair<ChannelEntity, List<VideoEntity>>>

    /**
     * Here the pair holds separate channel and video lists rather than videos grouped per channel.
     */
    suspend fun searchChannelAndVideoByName(
        page: Int,
        text: String,
    ): Result<Pair<List<ChannelEntity>, List<VideoEntity>>>
}
