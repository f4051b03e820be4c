/*
 * Fetches, searches and pages videos, toggles like, save and share, records views, and exposes
 * Flows for one video, favourites and search text.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.VideoEntity
import kotlinx.coroutines.flow.Flow

interface VideoRepository {
    /**
     * Nullable, so readers must handle the case where no clicked list is set.
     */
    var clickedVideo: List<VideoEntity>?
    var likedBannerShowedPositions: String
    /**
     * Both shown-position properties are plain Strings rather than lists, unlike
     * rateShowedPosition.
     */
    var messageShowedPosition: String
    val viewedId: Set<String>

    /**
     * channelId defaults to null but advised has no default, so a call that skips channelId must
     * pass advised by name.
     */
    suspend fun getVideos(page: Int, name: String?, channelId: String? = null, advised: Boolean): List<VideoEntity>
    suspend fun getVideoById(id: String): VideoEntity
    suspend fun observeVideoById(id: String): Flow<VideoEntity?>
    fun observeSearchText(): Flow<String>
    fun observeFavorite(): Flow<List<VideoEntity>>
    suspend fun getVideoByUserId(page: Int, userId: String): List<VideoEntity>
    suspend fun updateDeepLink(id: String, link: String)
    suspend fun getVideoByChannelId(page: Int, channelId: String): List<VideoEntity>
    suspend fun searchVideo(page: Int, name: String): List<VideoEntity>
    suspend fun getSavedVideo(page: Int): List<VideoEntity>
    suspend fun getSelection(): List<Pair<String, List<VideoEntity>>>
    suspend fun likeVideo(id: String)
    suspend fun unLikeVideo(id: String)
    suspend fun viewVideo(id: String, duration: Long)
    suspend fun saveVideo(entity: VideoEntity)
    suspend fun unSaveVideo(id: String)
    suspend fun shareVideo(id: String)
    suspend fun unShareVideo(id: String)
    /**
     * Not suspending, like observeSearchText, so it can be called outside a coroutine.
     */
    fun sendSearchText(text: String)
    suspend fun getPopularRequest(): List<String>
}
