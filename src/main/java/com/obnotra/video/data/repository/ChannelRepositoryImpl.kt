/*
 * Builds channel data for the domain layer by pairing each channel entity with its videos, mapping
 * ApiService DTOs through the two model mappers. Single-channel lookup and the channel list catch
 * any Throwable and ask ErrorHandler to classify it. On ServiceUnavailable they parse the bundled
 * prod_channels.json asset with Gson instead, and any other error is rethrown. Subscriptions are
 * paged from the API with no fallback, and subscribe and unsubscribe only forward the id.
 */
package com.obnotra.video.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnotra.video.data.database.dao.ChannelDao
import com.obnotra.video.data.mapper.ChannelModelMapper
import com.obnotra.video.data.mapper.VideoModelMapper
import com.obnotra.video.data.mock.AssetManager
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.MockApi
import com.obnotra.video.data.network.model.ChannelDto
import com.obnotra.video.domain.model.ChannelEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.ChannelRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.result.ErrorEntity
import com.obnotra.video.presentation.utils.result.ErrorHandler

class ChannelRepositoryImpl(
    private val apiService: ApiService,
    private val channelDao: ChannelDao,
    private val channelModelMapper: ChannelModelMapper,
    private val mockApi: MockApi,
    private val videoModelMapper: VideoModelMapper,
    private val videoRepository: VideoRepository,
    private val errorHandler: ErrorHandler
) : ChannelRepository {
    /**
     * Returns null only when the fallback list has no entry whose id matches; a live API response
     * is used as returned.
     */
    override suspend fun getChannelById(
        id: String
    ): Pair<ChannelEntity, List<VideoEntity>>? {
        val channelDto = try {
            apiService.getChannelById(id)
        } catch (e: Throwable) {
            // Only a ServiceUnavailable classification takes the asset path, so timeouts or parse
            // errors classified otherwise still reach the caller.
            when (errorHandler.getError(e)) {
                is ErrorEntity.ServiceUnavailable -> {
                    // Fall back to the bundled channel list when the service is down
                    val channelInString = AssetManager().getJsonString("prod_channels.json")
                    val listType = object : TypeToken<List<ChannelDto>>() {}.type
                    Gson()
                        .fromJson<List<ChannelDto>>(channelInString, listType).firstOrNull { it.id == id }
                }

                else -> throw e
            }
        }

        // A channel whose videos field is null yields an empty list; these videos keep whatever
        // channel the mapper set, unlike getSubscribe.
        return channelDto?.let {
            channelModelMapper.toEntity(it) to (channelDto.videos?.map { videoModelMapper.toEntity(it) } ?: emptyList())
        }
    }

    override suspend fun unSubscribe(id: String) {
        apiService.unsubscribe(id)
    }

    override suspend fun subscribe(id: String) {
        apiService.subscribe(id)
    }

    override suspend fun getSubscribe(
        page: Int
    ): List<Pair<ChannelEntity, List<VideoEntity>>> {
        // Fixed page size 10 with offset page * 10, so page 2 asks for items 20 to 29.
        return apiService.getSubscription(
            10,
            page * 10
        ).map {
            val channel = channelModelMapper.toEntity(it)
            // Each video is copied with the freshly mapped channel so callers can read the owner
            // from the video itself.
            channel to (it.videos?.map { video ->
                videoModelMapper.toEntity(video).copy(
                    channel = channel
                )
            }
                ?: emptyList())
        }
    }

    override suspend fun getChannels(
        page: Int,
        search: String?
    ): List<Pair<ChannelEntity, List<VideoEntity>>> {
        val channels = try {
            apiService.getChannels(
                10,
                page * 10,
                search
            )
        } catch (e: Throwable) {
            when (errorHandler.getError(e)) {
                is ErrorEntity.ServiceUnavailable -> {
                    // Fall back to the bundled channel list when the service is down
                    val channelInString = AssetManager().getJsonString("prod_channels.json")
                    val listType = object : TypeToken<List<ChannelDto>>() {}.type
                    Gson()
                        .fromJson<List<ChannelDto>>(channelInString, listType)
                }

                else -> throw e
            }
        }
        // In fallback, page and search are not applied, so the whole bundled list is returned.
        // Videos are fetched with one call per channel, from page 0.
        return channels.map {
            // Unlike getSubscribe, videos come from videoRepository rather than the DTO's own
            // videos field.
            channelModelMapper.toEntity(it) to videoRepository.getVideos(
                page = 0,
                name = null,
                channelId = it.id,
                false
            )
        }
    }
}
