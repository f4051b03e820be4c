/*
 * Holds the JSON body of a comments response, mapped by Gson through the SerializedName keys: a
 * list of comments and a total count. Every property is nullable with a null default, so an absent
 * key stays null.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class GetVideoCommentDto(
    @SerializedName("comments")
    val comments: List<Comment>? = null,
    @SerializedName("total")
    val total: Int? = null
) {
    /**
     * Nests itself through replies, so a thread can go to any depth; repliesTotal is its own
     * field, apart from the replies list size.
     */
    data class Comment(
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("liked")
        val liked: Boolean? = null,
        @SerializedName("likes")
        val likes: Int? = null,
        @SerializedName("parent_id")
        val parentId: String? = null,
        @SerializedName("replies")
        val replies: List<Comment>? = null,
        @SerializedName("replies_total")
        val repliesTotal: Int? = null,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("user")
        val user: UserDto? = null,
        @SerializedName("user_id")
        val userId: String? = null,
        @SerializedName("video_id")
        val videoId: String? = null
    )
}
