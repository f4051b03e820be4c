/*
 * Gson fills these classes from the JSON body by their @SerializedName keys. Every property is
 * nullable with a null default, so a key that is absent or null reads as null instead of failing.
 * Callers must null-check each level: data, then each entry, then attributes, then each field.
 */
package com.obnotra.video.data.network.model.posline

import com.google.gson.annotations.SerializedName

/**
 * A page of video resources, each an id with its attributes; any level may be absent.
 */
data class PoslineVideoDto(
    @SerializedName("data")
    val data: List<Data>? = null
) {
    /**
     * One element of the data array holds the resource id and its attributes object.
     */
    data class Data(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("attributes")
        val attributes: Attributes? = null,
    ) {
        /**
         * Counts are Long. Dates and URLs stay raw strings with no parsing.
         */
        data class Attributes(
            @SerializedName("channel_id")
            val channelId: String? = null,
            @SerializedName("comments")
            val comments: Long? = null,
            @SerializedName("description")
            val description: String? = null,
            @SerializedName("last_comment_id")
            val lastCommentId: String? = null,
            @SerializedName("likes")
            val likes: Long? = null,
            @SerializedName("preview_url")
            val previewUrl: String? = null,
            @SerializedName("publishing_date")
            val publishingDate: String? = null,
            @SerializedName("share_url")
            val shareUrl: String? = null,
            @SerializedName("shares")
            val shares: Long? = null,
            @SerializedName("tags")
            val tags: List<String>? = null,
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("video_url")
            val videoUrl: String? = null,
            @SerializedName("views")
            val views: Long? = null,
        )
    }
}
