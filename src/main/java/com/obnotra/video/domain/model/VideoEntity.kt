/*
 * Holds one video as an immutable value: its links, text, tags, counters and the viewer's like and
 * favourite flags.
 */
package com.obnotra.video.domain.model

/**
 * channel may be null, while lastComment is always required.
 */
data class VideoEntity(
    val channel: ChannelEntity?,
    val date: String,
    val description: String,
    val duration: Int,
    val id: String,
    val isFavourite: Boolean,
    val isLiked: Boolean,
    val lastComment: CommentEntity,
    val previewUrl: String,
    val shareUrl: String,
    val tags: List<String>,
    val title: String,
    val totalComments: Long,
    val totalLikes: Long,
    val totalViews: Long,
    val totalShare: Long,
    val videoUrl: String,
    val deepLink: String
)
