/*
 * Declares video operations: sendSearchText paired with the observeSearchText flow, paged listings
 * with optional filters, like, save, view and share updates, lookups and flows by id, and
 * properties holding the last quality plus shown message and banner positions. Each suspending
 * call returns an app Result, except observeVideoById, which returns a flow.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.AbEntity
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.utils.HLSQuality
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.Flow

interface VideoInteractor {
    fun sendSearchText(text: String)

    fun observeSearchText(): Flow<String>

    var clickedOneTimeVideo: List<VideoEntity>?

    var messageShowedId: List<Int>

    var likedBannerShowedPositions: List<Int>

    val lastVideoQuality: HLSQuality
    /**
     * Only page is required; firstVideoId, name and channelId default to null and advised to true.
     */
    suspend fun getVideos(
        page: Int,
        firstVideoId: String? = null,
        name: String? = null,
        channelId: String? = null,
        advised: Boolean = true
    ): Result<List<VideoEntity>?>

    suspend fun getAb(): Result<List<AbEntity>?>

    suspend fun updateLikeVideo(id: String, isLiked: Boolean): Result<Unit>

    /**
     * Saving takes the whole entity while liking takes only the id.
     */
    suspend fun updateSaveVideo(entity: VideoEntity, isSaved: Boolean): Result<Unit>

    suspend fun getVideoById(id: String): Result<VideoEntity?>
    suspend fun observeVideoById(id: String): Flow<VideoEntity?>

    suspend fun getSavedVideos(page: Int): Result<List<VideoEntity>?>

    fun observeFavorite(): Flow<List<VideoEntity>?>

    suspend fun getPopularRequest(): Result<List<String>?>

    suspend fun viewVideo(id: String, duration: Long): Result<Unit>

    suspend fun shareVideo(id: String): Result<Unit>

    suspend fun updateDeepLink(data: DeepLinkEntity.Video): Result<String>

    /**
     * Each pair holds a string key with its list of videos.
     */
    suspend fun getSelection(): Result<List<Pair<String, List<VideoEntity>>>?>

    suspend fun getVideoByUserId(page: Int, userId: String): Result<List<VideoEntity>?>
}
