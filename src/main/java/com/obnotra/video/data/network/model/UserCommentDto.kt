/*
 * Gson model of a comment that nests its author as a UserDto and its video as a VideoDto, with
 * createdAt kept as an unparsed string.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class UserCommentDto(
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("user")
    val user: UserDto? = null,
    @SerializedName("video")
    val video: VideoDto? = null
)
