/*
 * Loads, caches and updates videos for the app by combining remote calls with two local tables,
 * one for videos and one for favorites. The paged loaders fetch from apiService. When errorHandler
 * classifies a failure as ServiceUnavailable, they read the bundled prod_videos.json instead. They
 * map DTOs to entities, then on page 0 clear the matching table before upserting the rows. Like,
 * save and share actions change the local row first and then report to userApi. In-memory state
 * (the viewed set, the search-text flow, clickedVideo) lives only as long as this instance, while
 * the two shown-position strings persist in SharedPreferences.
 */
package com.obnotra.video.data.repository

import android.content.SharedPreferences
import com.bridatia.pack.presentation.util.plusDays
import com.bridatia.pack.presentation.util.toCalendar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obnotra.video.data.database.dao.FavoriteDao
import com.obnotra.video.data.database.dao.VideoDao
import com.obnotra.video.data.mapper.VideoModelMapper
import com.obnotra.video.data.mock.AssetManager
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.MockApi
import com.obnotra.video.data.network.UserApi
import com.obnotra.video.data.network.model.VideoDto
import com.obnotra.video.domain.ResponseException
import com.obnotra.video.domain.model.ShowBestVideos
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.AbRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.result.ErrorEntity
import com.obnotra.video.presentation.utils.result.ErrorHandler
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class VideoRepositoryImpl(
    private val apiService: ApiService,
    private val userApi: UserApi,
    private val videoModelMapper: VideoModelMapper,
    private val videoDao: VideoDao,
    private val favoriteDao: FavoriteDao,
    private val mockApi: MockApi,
    private val userRepository: UserRepository,
    private val sharedPreferences: SharedPreferences,
    private val errorHandler: ErrorHandler,
    private val abRepository: AbRepository,
    private val firebaseRepository: FirebaseRepository
) : VideoRepository {
    /**
     * With no replay, the 64 extra slots let the non-suspending tryEmit in sendSearchText succeed
     * until a subscriber falls 64 values behind.
     */
    private val searchTextChannel = MutableSharedFlow<String>(extraBufferCapacity = 64)
    /**
     * Filled only by viewVideo and kept in memory. viewedId returns this same set as a read-only
     * view rather than a copy, so callers see later additions.
     */
    private val viewedSet = mutableSetOf<String>()
    override val viewedId: Set<String> get() = viewedSet
    override var clickedVideo: List<VideoEntity>? = null
    /**
     * Both strings are read and written through the string delegate on sharedPreferences, with an
     * empty default, so they survive restarts.
     */
    override var likedBannerShowedPositions: String by sharedPreferences.string("")
    override var messageShowedPosition: String by sharedPreferences.string("")

    /**
     * The local flag and counter change before the server call, so observers of the row see the
     * update at once. An exception from userApi reaches the caller after the local change is
     * already made.
     */
    override suspend fun unLikeVideo(id: String) {
        videoDao.updateLike(id, false)
        videoDao.decrementLike(id)
        userApi.unLikeVideo(id)
    }

    override suspend fun likeVideo(id: String) {
        videoDao.updateLike(id, true)
        videoDao.incrementLike(id)
        userApi.likeVideo(id)
    }

    /**
     * Inside run, this is the favorite row built from the entity, while the video table and the
     * server are addressed by entity.id.
     */
    override suspend fun saveVideo(entity: VideoEntity) {
        videoModelMapper.toFavoriteDb(entity).run {
            favoriteDao.insertOrUpdate(this)
            videoDao.updateFavorite(entity.id, true)
            userApi.saveVideo(entity.id)
        }
    }

    override suspend fun unSaveVideo(id: String) {
        favoriteDao.deleteById(id)
        videoDao.updateFavorite(id, false)
        userApi.unSaveVideo(id)
    }

    override suspend fun shareVideo(id: String) {
        videoDao.incrementShare(id)
        userApi.shareVideo(id)
    }

    /**
     * Only the server is told here; the local share count raised by shareVideo is left as it is.
     */
    override suspend fun unShareVideo(id: String) {
        userApi.unShareVideo(id)
    }

    /**
     * Two thresholds apply. For example, a duration of 3 marks the id viewed locally without
     * reporting it, a duration of 10 is sent as {"duration":10} and marked viewed, and 0 or less
     * does neither.
     */
    override suspend fun viewVideo(id: String, duration: Long) {
        if (duration > 5) {
            val durationJson = JsonObject()
            durationJson.addProperty("duration", duration)
            userApi.viewVideo(id, durationJson)
        }
        if (duration > 0) {
            viewedSet.add(id)
        }
    }

    override suspend fun updateDeepLink(id: String, link: String) {
        videoDao.updateDeepLink(id, link)
    }

    /**
     * Emits a new mapped list each time the favorite table's observe flow emits.
     */
    override fun observeFavorite(): Flow<List<VideoEntity>> {
        return favoriteDao
                .observe()
                .map { favorites -> favorites.map { videoModelMapper.toEntity(it) } }
    }

    override suspend fun getPopularRequest(): List<String> {
        // Asks for the first 20 entries at offset 0, and a null data field yields an empty list.
        return apiService.getPopularRequest(20, 0).data?.toList() ?: emptyList()
    }

    override fun observeSearchText(): Flow<String> {
        return searchTextChannel
    }

    override fun sendSearchText(text: String) {
        // When the buffer is full, tryEmit returns false and the text is dropped. Subscribers only
        // receive text sent after they subscribe.
        searchTextChannel.tryEmit(text)
    }

    /**
     * A non-null name takes priority over channelId, and only when both are null is the main feed
     * loaded.
     */
    override suspend fun getVideos(page: Int, name: String?, channelId: String?, advised: Boolean): List<VideoEntity> {
        return when {
            name != null -> searchVideo(page, name)
            channelId != null -> getVideoByChannelId(page, channelId)
            else -> {
                // The first page is smaller. For example, page 0 asks for 4 items at offset 0, and
                // page 3 asks for 10 items at offset 24.
                val limit = if (page == 0) 4 else 10
                val offset = if (page == 0) 0 else 4 + 10 * (page - 1)

                val videos = try {
                    // registerDate becomes true once firstStartTime plus three days lies before
                    // now. For example, a first start two days ago leaves it false and lets the
                    // first ShowBestVideos entry decide, while five days ago always selects new
                    // videos.
                    val registerDate = Date(userRepository.firstStartTime).toCalendar().plusDays(3).before(Calendar.getInstance())
                    val isAbTestVideos = !registerDate && abRepository.getAb().filterIsInstance<ShowBestVideos>().firstOrNull()?.showBestVideos == true
                    if (isAbTestVideos) {
                        apiService.getBestVideos(firebaseRepository.getUserId(), limit, offset)
                    } else {
                        apiService.getNewVideos(firebaseRepository.getUserId(), limit, offset)
                    }
                } catch (t: Throwable) {
                    // Bundled videos are used while the service is unavailable
                    when (errorHandler.getError(t)) {
                        is ErrorEntity.ServiceUnavailable -> {
                            // The fallback returns the whole bundled list shuffled, ignoring limit
                            // and offset, so every page gets all bundled videos in a new order.
                            val json = AssetManager().getJsonString("prod_videos.json")
                            val type = object : TypeToken<List<VideoDto>>() {}.type
                            Gson().fromJson<List<VideoDto>>(json, type).shuffled()
                        }
                        else -> throw t
                    }
                }.map { videoModelMapper.toEntity(it) }

                val videoDbs = videos.map { videoModelMapper.toDb(it) }
                // Page 0 empties the whole video table, which searchVideo and getVideoByChannelId
                // also clear and fill, so the cache holds only the list most recently paged from
                // its start.
                if (page == 0) videoDao.deleteAll()
                videoDao.insertOrUpdate(videoDbs)

                videos
            }
        }
    }

    override suspend fun observeVideoById(id: String): Flow<VideoEntity> {
        return videoDao
                .observeById(id)
                .filterNotNull()
                .map { videoModelMapper.toEntity(it) }
    }

    override suspend fun getVideoById(id: String): VideoEntity {
        // Loads from the server, or on ServiceUnavailable looks the id up in the bundled list. Any
        // other error is rethrown.
        val result = try {
            apiService.getVideoById(id)
        } catch (t: Throwable) {
            when (errorHandler.getError(t)) {
                is ErrorEntity.ServiceUnavailable -> {
                    val json = AssetManager().getJsonString("prod_videos.json")
                    val type = object : TypeToken<List<VideoDto>>() {}.type
                    // If the id is not in the bundled list, the result is null, nothing is cached
                    // and the call throws.
                    Gson().fromJson<List<VideoDto>>(json, type).find { it.id == id }
                }
                else -> throw t
            }
        }?.let { videoModelMapper.toEntity(it) }?.apply {
            // Only a video that was found is written to the video table, so observeVideoById can
            // then emit it.
            videoDao.insertOrUpdate(videoModelMapper.toDb(this))
        }
        return result ?: throw ResponseException("Video $id not found")
    }

    override suspend fun getSavedVideo(page: Int): List<VideoEntity> {
        // Pages hold 10 items at offset page * 10; for example, page 2 starts at offset 20. The
        // results replace the favorite table on page 0 and are upserted on later pages.
        val videos = apiService.getVideos(10, page * 10, true, null, null, false)
                .map { videoModelMapper.toEntity(it) }
        val favoriteVideoDbs = videos.map { videoModelMapper.toFavoriteDb(it) }
        if (page == 0) favoriteDao.deleteAll()
        favoriteDao.insertOrUpdate(favoriteVideoDbs)
        return videos
    }

    override suspend fun getVideoByChannelId(page: Int, channelId: String): List<VideoEntity> {
        val videos = try {
            // Uses the same 10-item paging as getSavedVideo.
            apiService.getVideoByChannelId(firebaseRepository.getUserId(), channelId, 10, page * 10)
        } catch (t: Throwable) {
            when (errorHandler.getError(t)) {
                is ErrorEntity.ServiceUnavailable -> {
                    val json = AssetManager().getJsonString("prod_videos.json")
                    val type = object : TypeToken<List<VideoDto>>() {}.type
                    val result = Gson().fromJson<List<VideoDto>>(json, type).shuffled()
                    // Keeps only bundled videos whose channel id equals channelId, so entries with
                    // a null channel are dropped.
                    if (channelId == null) result else result.filter { it.channel?.id == channelId }
                }
                else -> throw t
            }
        }.map { videoModelMapper.toEntity(it) }

        val videoDbs = videos.map { videoModelMapper.toDb(it) }
        if (page == 0) videoDao.deleteAll()
        videoDao.insertOrUpdate(videoDbs)
        return videos
    }

    override suspend fun searchVideo(page: Int, name: String): List<VideoEntity> {
        val videos = try {
            apiService.searchVideo(firebaseRepository.getUserId(), 10, page * 10, name)
        } catch (t: Throwable) {
            when (errorHandler.getError(t)) {
                is ErrorEntity.ServiceUnavailable -> {
                    val json = AssetManager().getJsonString("prod_videos.json")
                    val type = object : TypeToken<List<VideoDto>>() {}.type
                    val result = Gson().fromJson<List<VideoDto>>(json, type).shuffled()
                    // The title match is case-sensitive, and videos with a null title never match.
                    if (name == null) result else result.filter { it.title?.contains(name) == true }
                }
                else -> throw t
            }
        }.map { videoModelMapper.toEntity(it) }

        val videoDbs = videos.map { videoModelMapper.toDb(it) }
        if (page == 0) videoDao.deleteAll()
        // The search results go into the same video table as the feed, replacing it on page 0.
        videoDao.insertOrUpdate(videoDbs)

        return videos
    }

    override suspend fun getVideoByUserId(page: Int, userId: String): List<VideoEntity> {
        // Results are mapped but not cached in either table, and errors are not replaced by
        // bundled data.
        return apiService.getVideoByUserId(firebaseRepository.getUserId(), userId, 10, page * 10).map {
            videoModelMapper.toEntity(it)
        }
    }

    override suspend fun getSelection(): List<Pair<String, List<VideoEntity>>> {
        // Each selection chosen for the current userType becomes a pair of its name and its mapped
        // videos, with an empty string or empty list standing in for a null name or null videos.
        return mockApi.getSelectionVideo(userRepository.userType).map {
            Pair(it.selectionName.orEmpty(), it.videos?.map { videoDto ->
                videoModelMapper.toEntity(videoDto)
            }.orEmpty())
        }
    }

}
