/*
 * Describes the JSON shape of a spreadsheet-style payload for Gson to fill: a top-level
 * "Worksheet" array whose rows each describe one video and its metrics. Every property is nullable
 * with a null default, so a key missing from the JSON leaves that property null instead of failing
 * the parse.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * All constructor parameters have defaults, so Kotlin emits a no-argument constructor, which Gson
 * uses. A response without a "Worksheet" key therefore gives worksheet == null, which callers must
 * tell apart from an empty list.
 */
data class ExcelDto(
    @SerializedName("Worksheet") val worksheet: List<Worksheet>? = null,
) {
    data class Worksheet(
        @SerializedName("dashUrl") val dashUrl: String? = null,
        @SerializedName("hlsUrl") val hlsUrl: String? = null,
        @SerializedName("anger") val anger: String? = null,
        @SerializedName("care") val care: String? = null,
        @SerializedName("clicks") val clicks: String? = null,
        @SerializedName("created_at") val createdAt: Long? = null,
        @SerializedName("channelId") val channelId: String? = null,
        @SerializedName("comments") val comments: String? = null,
        @SerializedName("commentsUnique") val commentsUnique: String? = null,
        @SerializedName("duration") val duration: String? = null,
        @SerializedName("group_id") val groupId: String? = null,
        @SerializedName("groupName") val groupName: String? = null,
        @SerializedName("haha") val haha: String? = null,
        @SerializedName("hideAll") val hideAll: String? = null,
        @SerializedName("like") val like: String? = null,
        @SerializedName("likes") val likes: String? = null,
        @SerializedName("love") val love: String? = null,
        @SerializedName("previewUrl") val previewUrl: String? = null,
        @SerializedName("publishingDate") val publishingDate: String? = null,
        @SerializedName("reach") val reach: String? = null,
        @SerializedName("reactions") val reactions: String? = null,
        @SerializedName("shares") val shares: String? = null,
        @SerializedName("sharesUnique") val sharesUnique: String? = null,
        @SerializedName("sorry") val sorry: String? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("unsubscribe") val unsubscribe: String? = null,
        @SerializedName("videoAvgTimeWatched") val videoAvgTimeWatched: String? = null,
        @SerializedName("video_id") val videoId: String? = null,
        @SerializedName("video_url") val videoUrl: String? = null,
        @SerializedName("wow") val wow: String? = null,
        @SerializedName("channel") val channel: String? = null,
    )
}
