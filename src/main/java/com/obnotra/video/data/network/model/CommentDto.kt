/*
 * Models a comment with its author, text, title, timestamp, video and parent ids, and a nested
 * list of replies of the same type.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName
import com.obnotra.video.data.network.gson.SerializeNull

/**
 * When reading, Gson accepts either listed key, such as "timestamp" or "created_at"; when writing,
 * it uses the first. replyCount comes from "replies_total" and is read separately from the replies
 * list.
 */
data class CommentDto(
    @SerializedName(value = "timestamp", alternate = ["created_at"])
    val createdAt: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName(value = "parent", alternate = ["parent_id"])
    @SerializeNull
    val parentId: String? = null,
    @SerializedName("replies")
    val replies: List<CommentDto>? = null,
    @SerializedName("replies_total")
    val replyCount: Int? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("user")
    val user: UserDto? = null,
    @SerializedName(value = "video", alternate = ["video_id"])
    val videoId: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
)
