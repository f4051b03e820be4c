package com.obnotra.video.data.database.model

/**
 * Holds video ids, not videos; equality compares every field, including that list.
 */
data class ChannelDbModel(
    val channelId: String,
    val channelDescription: String,
    val channelIconUrl: String,
    val channelName: String,
    val videosId: List<String>,
    val isSubscribe: Boolean,
    val totalSubscribe: Long
)
