/*
 * Groups four nullable integers read from JSON: likes, saves and views counters plus a place
 * value.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class BoardDataDto(
    @SerializedName("likes")
    val likes: Int? = null,
    @SerializedName("place")
    val place: Int? = null,
    @SerializedName("saves")
    val saves: Int? = null,
    @SerializedName("views")
    val views: Int? = null,
)
