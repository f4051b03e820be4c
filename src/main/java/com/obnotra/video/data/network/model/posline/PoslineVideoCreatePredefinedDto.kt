/*
 * Models one video's metadata, counters and playback URLs, nested in JSON as data, then
 * attributes. Gson maps each snake_case key to a camelCase property through @SerializedName. Every
 * property is nullable with a null default, so a missing key leaves null rather than a failure,
 * and callers must null-check each level.
 */
package com.obnotra.video.data.network.model.posline

import com.google.gson.annotations.SerializedName

/**
 * The top-level wrapper holds a single data object, not a list.
 */
data class PoslineVideoCreatePredefinedDto(
    @SerializedName("data")
    val data: Data? = null
) {
    /**
     * Data pairs a free-form type string with the attributes object; nothing here limits the type
     * values.
     */
    data class Data(
        @SerializedName("attributes")
        val attributes: Attributes? = null,
        @SerializedName("type")
        val type: String? = null,
    ) {
        data class Attributes(
            @SerializedName("channel_id")
            val channelId: String? = null,
            @SerializedName("comments")
            val comments: Int? = null,
            @SerializedName("description")
            val description: String? = null,
            @SerializedName("duration")
            val duration: Int? = null,
            @SerializedName("is_compilation")
            val isCompilation: Boolean? = null,
            @SerializedName("likes")
            val likes: Int? = null,
            @SerializedName("preview_url")
            val previewUrl: String? = null,
            @SerializedName("publishing_date")
            val publishingDate: String? = null,
            @SerializedName("saves")
            val saves: Int? = null,
            @SerializedName("share_url")
            val shareUrl: String? = null,
            @SerializedName("shares")
            val shares: Int? = null,
            @SerializedName("status")
            val status: String? = null,
            @SerializedName("tags")
            val tags: List<String>? = null,
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("video_type")
            val videoType: String? = null,
            @SerializedName("video_url")
            val videoUrl: String? = null,
            @SerializedName("video_url_dash")
            val videoUrlDash: String? = null,
            @SerializedName("video_url_hls")
            val videoUrlHls: String? = null,
            @SerializedName("views")
            val views: Int? = null,
            val originalVideoId: String? = null,
            val comment: String? = null,
            val commentTime: String? = null,
        )
    }
}
