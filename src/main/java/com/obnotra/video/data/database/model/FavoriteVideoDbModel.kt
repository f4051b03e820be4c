/*
 * Room entity for one favorite video per row, keyed by videoId, that flattens its channel and
 * latest comment into the same table next to the video's metadata and counters.
 */
package com.obnotra.video.data.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FavoriteVideoDbModel(
    @PrimaryKey
    val videoId: String,
    @Embedded(prefix = "channel")
    val channel: ChannelDbModel?,
    val date: String,
    val videoDescription: String,
    val duration: Int,
    val isFavourite: Boolean,
    @Embedded(prefix = "comment")
    val lastComment: CommentDbModel,
    val previewUrl: String,
    val shareUrl: String,
    val tags: List<String>,
    val videoTitle: String,
    val totalComments: Long,
    val totalLikes: Long,
    val totalViews: Long,
    val videoUrl: String,
    val isLiked: Boolean,
    val totalShare: Long,
    val deepLink: String
)
