package com.obnotra.video.data.database.model

/**
 * Replies are kept as ids, and replyCount is stored separately from repliesId.
 */
data class CommentDbModel(
    val commentId: String,
    val createdAt: String,
    val parentId: String,
    val repliesId: List<String>,
    val replyCount: Int,
    val text: String,
    val commentTitle: String,
    val user: UserDbModel,
    val videoParentId: String,
    val isLiked: Boolean,
    val likeCount: Int
)
