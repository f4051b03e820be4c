/*
 * Carries an id and four nullable Boolean notification flags under Gson SerializedName keys; an
 * absent key leaves a flag null, not false.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class NotificationDto(
    @SerializedName("famous_videos")
    val famousVideo: Boolean? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("new_videos")
    val newVideo: Boolean? = null,
    @SerializedName("news")
    val news: Boolean? = null,
    @SerializedName("replies")
    val replies: Boolean? = null
)
