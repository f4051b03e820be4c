/*
 * Carries video fields that Gson maps under the JSON keys named in each annotation; every field is
 * nullable with a null default, so an instance can be built with only the fields needed.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class VideoCreateDto(
    @SerializedName("channel") val channelId: String? = null,
    @SerializedName("comments") val comments: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("likes") val likes: Int? = null,
    @SerializedName("preview_url") val previewUrl: String? = null,
    @SerializedName("publishing_date") val publishingDate: String? = null,
    @SerializedName("saves") val saves: Int? = null,
    @SerializedName("share_url") val shareUrl: String? = null,
    @SerializedName("shares") val shares: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("tags") val tags: List<String>? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val videoType: String? = null,
    @SerializedName("url") val videoUrl: String? = null,
    @SerializedName("url_dash") val videoUrlDash: String? = null,
    @SerializedName("url_hls") val videoUrlHls: String? = null,
    @SerializedName("views") val views: Int? = null,
    // Поля для комментария
    val comment: String? = null,
    val commentTime: String? = null
)
