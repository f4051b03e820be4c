/*
 * Wraps channel and video repository calls so that each public suspend method returns a Result
 * instead of throwing. Every method follows one pattern: call the repository, wrap the value in
 * Result.Success, and on any Throwable report it to the crash logger, print the stack trace and
 * return Result.Error built by the ErrorHandler. Searching combines both repositories into one
 * result, and no state is kept between calls.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.model.ChannelEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.ChannelRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import org.koin.core.context.GlobalContext

class ChannelInteractorImpl(
    private val channelRepository: ChannelRepository,
    private val errorHandler: ErrorHandler,
    private val videoRepository: VideoRepository,
) : ChannelInteractor {
    override suspend fun updateSubscribe(id: String, isSubscribe: Boolean): Result<Unit> {
        return try {
            // True routes to subscribe and false to unSubscribe; neither returns a value, so
            // success is reported as Unit.
            if (isSubscribe)
                channelRepository.subscribe(id)
            else
                channelRepository.unSubscribe(id)
            Result.Success(Unit)
        } catch (t: Throwable) {
            logError(t)
            t.printStackTrace()
            Result.Error(errorHandler.getError(t))
        }
    }

    override suspend fun getChannelById(id: String): Result<Pair<ChannelEntity, List<VideoEntity>>> {
        return try {
            // The non-null assertion turns a missing channel into a NullPointerException, which
            // the catch below reports as Result.Error rather than a Success holding null.
            Result.Success(channelRepository.getChannelById(id)!!)
        } catch (t: Throwable) {
            logError(t)
            t.printStackTrace()
            Result.Error(errorHandler.getError(t))
        }
    }

    override suspend fun getSubscribeChannels(page: Int): Result<List<Pair<ChannelEntity, List<VideoEntity>>>> {
        return try {
            Result.Success(channelRepository.getSubscribe(page))
        } catch (t: Throwable) {
            logError(t)
            t.printStackTrace()
            Result.Error(errorHandler.getError(t))
        }
    }

    override suspend fun getChannels(
        page: Int,
        search: String?,
    ): Result<List<Pair<ChannelEntity, List<VideoEntity>>>> {
        return try {
            Result.Success(channelRepository.getChannels(page, search))
        } catch (t: Throwable) {
            logError(t)
            t.printStackTrace()
            Result.Error(errorHandler.getError(t))
        }
    }

    override suspend fun searchChannelAndVideoByName(
        page: Int,
        text: String
    ): Result<Pair<List<ChannelEntity>, List<VideoEntity>>> {
        return try {
            // The two calls run in order, so a channel failure skips the video request, and either
            // failure discards everything fetched, giving one Error with no partial result.
            val channels = channelRepository.getChannels(page, text)
                .map { it.first }
            val videos = videoRepository.getVideos(page, text, null, false)
            Result.Success(Pair(channels, videos))
        } catch (t: Throwable) {
            logError(t)
            t.printStackTrace()
            Result.Error(errorHandler.getError(t))
        }
    }

    // Reports the error to the crash logger if Koin has been started.
    private fun logError(t: Throwable) {
        GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(t)
    }
}
