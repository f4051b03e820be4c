/*
 * Describes a video to be created with preset metadata, counters and stream links, mapped by Gson
 * to snake_case JSON keys through the SerializedName annotations.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, except publishingDate, status and type, which
 * have fixed preset values. A caller passes only the fields it wants to set, so
 * VideoCreatePredefinedDto(title = "x") keeps status "processing" and type "original".
 */
data class VideoCreatePredefinedDto(
    @SerializedName("channel")
    val channel: String? = null,
    @SerializedName("comments")
    val comments: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("likes")
    val likes: Int? = null,
    @SerializedName("preview_url")
    val previewUrl: String? = null,
    @SerializedName("publishing_date")
    val publishingDate: String? = "2020-08-01T12:16:16.034Z",
    @SerializedName("saves")
    val saves: Int? = null,
    @SerializedName("shares")
    val shares: Int? = null,
    @SerializedName("status")
    val status: String? = "processing",
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = "original",
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("url_dash")
    val urlDash: String? = null,
    @SerializedName("url_hls")
    val urlHls: String? = null,
    @SerializedName("views")
    val views: Int? = null
)
