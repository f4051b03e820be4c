/*
 * Holds one comment's id, text, creation time, author and video.
 */
package com.obnotra.video.domain.model

data class UserCommentEntity(
    val createdAt: String,
    val id: String,
    val text: String,
    val user: UserEntity,
    val video: VideoEntity,
)
