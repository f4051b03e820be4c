/*
 * Room entity storing one comment per row, keyed by commentId, with its reply ids, like state and
 * the id of the video it belongs to.
 */
package com.obnotra.video.data.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CommentDbModel(
    @PrimaryKey
    val commentId: String,
    val createdAt: String,
    val parentId: String,
    val repliesId: List<String>,
    val replyCount: Int,
    val text: String,
    val commentTitle: String,
    @Embedded(prefix = "user")
    val user: UserDbModel,
    val videoParentId: String,
    val isLiked: Boolean,
    val likeCount: Int
)
