/*
 * Gson model for a list of video ids paired with creation times; because every parameter has a
 * null default, Kotlin provides a no-argument constructor.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class VideoTimesDto(
    @SerializedName("video")
    val video: List<VideoTime>? = null
) {
    data class VideoTime(
        @SerializedName("video_id")
        val video_id: Long? = null,
        @SerializedName("created_at")
        val created_at: Long? = null
    )
}
