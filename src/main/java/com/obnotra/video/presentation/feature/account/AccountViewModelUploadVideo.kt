/*
 * Creates on the server every predefined video listed by AssetManager and records the mapping from
 * original to new ids. Videos are handled one at a time with a pause between them. A failure is
 * logged and that video is skipped, so the loop goes on. At the end, the id pairs collected are
 * saved as JSON in SharedPreferences under a timestamp key, and an alert is shown.
 */
package com.obnotra.video.presentation.feature.account

import android.content.SharedPreferences

import com.bridatia.pack.presentation.util.toStringDate
import com.google.gson.Gson
import com.obnotra.video.data.mock.AssetManager
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.model.VideoCreatePredefinedDto
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result

import java.util.Date

import kotlinx.coroutines.delay

import org.koin.core.component.get
import org.koin.core.context.GlobalContext

import timber.log.Timber

internal class AccountViewModelUploadVideo(
    private val model: AccountViewModel,
) {
    /**
     * This is a suspend function, so it must run in a coroutine. Its length grows by at least 200
     * ms for each video.
     */
    suspend fun run() {
        val ids = mutableListOf<AccountViewModel.TempVideoId>()
        AssetManager().getVideos().forEach { video ->
            delay(200)
            // Dependencies are resolved through Koin's get on the view model for each video, not
            // passed in.
            val handler = model.get<ErrorHandler>()
            try {
                val api = model.get<ApiService>()
                val createdVideo = api.createPredefinedVideo(
                    VideoCreatePredefinedDto(
                        video.data?.attributes?.channelId,
                        video.data?.attributes?.comments,
                        video.data?.attributes?.description,
                        video.data?.attributes?.duration,
                        video.data?.attributes?.likes,
                        video.data?.attributes?.previewUrl,
                        video.data?.attributes?.publishingDate,
                        video.data?.attributes?.saves,
                        video.data?.attributes?.shares,
                        video.data?.attributes?.status,
                        video.data?.attributes?.tags,
                        video.data?.attributes?.title,
                        video.data?.attributes?.videoType,
                        video.data?.attributes?.videoUrl,
                        video.data?.attributes?.videoUrlDash,
                        video.data?.attributes?.videoUrlHls,
                        video.data?.attributes?.views
                    )
                )
                Timber.d("Video created = [original id = ${video.data?.attributes?.originalVideoId}, newId = ${createdVideo.id}]")
                // Only videos created without an exception are added to ids. A missing
                // originalVideoId becomes the text "null" through toString.
                Result.Success(
                    ids.add(
                        AccountViewModel.TempVideoId(
                            video.data?.attributes?.originalVideoId.toString(),
                            createdVideo.id.toString()
                        )
                    )
                )
            } catch (t: Throwable) {
                // The crash logger is used only when a Koin context exists. Otherwise the error
                // only goes to the stack trace.
                GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(t)
                t.printStackTrace()
                Result.Error(handler.getError(t))
            }
        }
        // Each run writes a new entry because the key is the current time to the second, for
        // example "05.03.2024 14:07:09". The value is the JSON array of orgId and srvId pairs.
        model.get<SharedPreferences>().edit().putString(
            Date().toStringDate("dd.MM.yyyy HH:mm:ss"),
            Gson().toJson(ids)
        )
            .apply()
        model.withActivity { model.showAlert("All video upload") }
    }
}
