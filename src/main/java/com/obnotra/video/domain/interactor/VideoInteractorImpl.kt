/*
 * Wraps calls to the video, Firebase and A/B repositories so that most suspend operations return a
 * Result built by the shared result helper with the injected ErrorHandler. The observe methods and
 * sendSearchText pass straight through to the repository without that wrapper. Lists of shown
 * positions and ids are kept in the video repository as JSON strings and converted with Gson on
 * each get and set. Viewing a video first adjusts the user's badge count through UserInteractor
 * and then records the view. Creating a deep link stores the new short link against the video id
 * and also returns it.
 */
package com.obnotra.video.domain.interactor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnotra.video.domain.model.AbEntity
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.AbRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.HLSQuality
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.presentation.utils.result.getOrNull
import com.obnotra.video.presentation.utils.result.result
import kotlinx.coroutines.flow.Flow

/**
 * Has no state of its own beyond its dependencies, so each property reads and writes the
 * repositories directly.
 */
internal class VideoInteractorImpl(
    private val videoRepository: VideoRepository,
    private val errorHandler: ErrorHandler,
    private val firebaseRepository: FirebaseRepository,
    private val userInteractor: UserInteractor,
    private val gson: Gson,
    private val abRepository: AbRepository,
) : VideoInteractor {
    // Read once: the stored value is cleared as soon as it has been read.
    override var clickedOneTimeVideo: List<VideoEntity>?
        get() {
            return videoRepository.clickedVideo.also {
                // also returns the value captured before the clear, so the caller still gets the
                // list even though storage now holds null.
                videoRepository.clickedVideo = null
            }
        }
        set(value) {
            videoRepository.clickedVideo = value
        }

    override var likedBannerShowedPositions: List<Int>
        get() {
            // TypeToken keeps the generic List<Int> type at runtime, which a plain class literal
            // would lose. Gson yields null for a null or empty string, hence the emptyList
            // fallback.
            val typeToken = object : TypeToken<List<Int>>() {}.type
            return gson.fromJson(
                videoRepository.likedBannerShowedPositions,
                typeToken,
            ) ?: emptyList()
        }
        set(value) {
            // Written as a JSON array, so listOf(3, 7) is stored as "[3,7]" and parsed back by the
            // getter.
            videoRepository.likedBannerShowedPositions = gson.toJson(value)
        }

    override var messageShowedId: List<Int>
        get() {
            // Same JSON round trip as likedBannerShowedPositions, backed by the repository's
            // messageShowedPosition string.
            val typeToken = object : TypeToken<List<Int>>() {}.type
            return gson.fromJson(
                videoRepository.messageShowedPosition,
                typeToken,
            ) ?: emptyList()
        }
        set(value) {
            videoRepository.messageShowedPosition = gson.toJson(value)
        }

    override val lastVideoQuality: HLSQuality
        get() {
            // Only 480 and 720 map to their own levels; any other stored number, such as 1080 or
            // 0, falls back to Quality360.
            return when (abRepository.lastVideoQuality) {
                480 -> HLSQuality.Quality480
                720 -> HLSQuality.Quality720
                else -> HLSQuality.Quality360
            }
        }

    override suspend fun updateLikeVideo(id: String, isLiked: Boolean): Result<Unit> {
        return result(
            errorHandler = errorHandler,
            request = {
                if (isLiked) {
                    videoRepository.likeVideo(id)
                } else {
                    videoRepository.unLikeVideo(id)
                }
            },
        )
    }

    /**
     * Saving hands over the whole entity, while unsaving needs only its id.
     */
    override suspend fun updateSaveVideo(entity: VideoEntity, isSaved: Boolean): Result<Unit> {
        return result(
            errorHandler = errorHandler,
            request = {
                if (isSaved) {
                    videoRepository.saveVideo(entity)
                } else {
                    videoRepository.unSaveVideo(entity.id)
                }
            },
        )
    }

    override suspend fun shareVideo(id: String): Result<Unit> {
        return result(
            errorHandler = errorHandler,
            request = {
                videoRepository.shareVideo(id)
            },
        )
    }

    override suspend fun viewVideo(id: String, duration: Long): Result<Unit> {
        return result(
            errorHandler = errorHandler,
            request = {
                // The first view of a video lowers the badge count, never below zero.
                if (!videoRepository.viewedId.contains(id)) {
                    // A failed badge fetch counts as zero, so the update below then writes 0
                    // instead of skipping the update.
                    val count = userInteractor.getBadgeCount().getOrNull() ?: 0
                    (count - 1).let {
                        userInteractor.updateBadgeCount(
                            if (it > 0) {
                                it
                            } else {
                                0
                            },
                        )
                    }
                }
                videoRepository.viewVideo(id, duration)
            },
        )
    }

    override suspend fun getVideos(
        page: Int,
        firstVideoId: String?,
        name: String?,
        channelId: String?,
        advised: Boolean,
    ): Result<List<VideoEntity>> {
        return result(
            errorHandler = errorHandler,
            request = {
                return@result buildList {
                    // A null or empty id skips the lead video. Otherwise it is fetched by a nested
                    // result call that has no errorHandler, and getOrNull drops a failure, so the
                    // page still loads. An exception from getVideos instead reaches the outer
                    // result.
                    if (!firstVideoId.isNullOrEmpty()) {
                        result(
                            request = { videoRepository.getVideoById(firstVideoId) },
                        ).getOrNull()?.let { add(it) }
                    }
                    // The page items come after the optional lead video, so id "a" plus a page of
                    // 10 gives 11 items with "a" first.
                    addAll(
                        videoRepository.getVideos(
                            page,
                            name,
                            channelId,
                            advised,
                        ),
                    )
                }
            },
        )
    }

    override suspend fun getSavedVideos(page: Int): Result<List<VideoEntity>> {
        return result(
            errorHandler = errorHandler,
            request = {
                videoRepository.getSavedVideo(page)
            },
        )
    }

    override suspend fun updateDeepLink(data: DeepLinkEntity.Video): Result<String> {
        return result(
            errorHandler = errorHandler,
            request = {
                firebaseRepository
                    .createShortLink(data)
                    .also {
                        // createShortLink runs first, and its link is both saved for data.id and
                        // returned as the Result value.
                        videoRepository.updateDeepLink(data.id, it)
                    }
            },
        )
    }

    /**
     * Returned as is, without the result wrapper used by the suspend calls.
     */
    override fun observeFavorite(): Flow<List<VideoEntity>> {
        return videoRepository.observeFavorite()
    }

    override suspend fun getPopularRequest(): Result<List<String>> {
        return result(
            errorHandler = errorHandler,
            request = {
                videoRepository.getPopularRequest()
            },
        )
    }

    override suspend fun getAb(): Result<List<AbEntity>> {
        return result(
            errorHandler = errorHandler,
            request = {
                abRepository.getAb()
            },
        )
    }

    override suspend fun getVideoById(id: String): Result<VideoEntity> {
        return result(
            errorHandler = errorHandler,
            request = {
                videoRepository.getVideoById(id)
            },
        )
    }

    override fun observeSearchText(): Flow<String> {
        return videoRepository.observeSearchText()
    }

    /**
     * Not suspend and not wrapped; it only forwards the text to the repository that also backs
     * observeSearchText.
     */
    override fun sendSearchText(text: String) {
        videoRepository.sendSearchText(text)
    }

    /**
     * Each title and its video list are passed on as the repository gives them, with no sorting or
     * filtering here.
     */
    override suspend fun getSelection(): Result<List<Pair<String, List<VideoEntity>>>> {
        return result(
            errorHandler = errorHandler,
            request = {
                videoRepository.getSelection()
            },
        )
    }

    /**
     * Though declared suspend, it only returns the repository flow, with no result wrapper.
     */
    override suspend fun observeVideoById(id: String): Flow<VideoEntity?> {
        return videoRepository.observeVideoById(id)
    }

    /**
     * Paging is left to the repository, and this layer only adds the result wrapper with
     * errorHandler.
     */
    override suspend fun getVideoByUserId(page: Int, userId: String): Result<List<VideoEntity>> {
        return result(
            errorHandler = errorHandler,
            request = {
                videoRepository.getVideoByUserId(page, userId)
            },
        )
    }
}
