/*
 * Gson model for saved videos, with a nullable total and a nullable list of video strings.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class SavedVideoDto(
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("videos")
    val videos: List<String>? = null
)
