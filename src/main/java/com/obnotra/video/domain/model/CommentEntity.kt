/*
 * Immutable comment linked to its video, parent and reply ids; replyCount is stored, not derived
 * from repliesId.
 */
package com.obnotra.video.domain.model

data class CommentEntity(
    val createdAt: String,
    val id: String,
    val parentId: String,
    val repliesId: List<String>,
    val replyCount: Int,
    val text: String,
    val title: String,
    val user: UserEntity,
    val videoId: String,
    val isLiked: Boolean,
    val likeCount: Int,
)
