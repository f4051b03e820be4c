/*
 * Four boolean toggles, one each for famous videos, new videos, news and replies.
 */
package com.obnotra.video.domain.model

data class NotificationEntity(
    val famousVideo: Boolean,
    val newVideo: Boolean,
    val news: Boolean,
    val replies: Boolean
)
