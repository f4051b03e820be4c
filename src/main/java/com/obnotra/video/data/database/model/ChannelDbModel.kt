/*
 * Room entity holding one channel per row, keyed by channelId, with its subscription flag,
 * subscriber count and the ids of its videos.
 */
package com.obnotra.video.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ChannelDbModel(
    @PrimaryKey
    val channelId: String,
    val channelDescription: String,
    val channelIconUrl: String,
    val channelName: String,
    val videosId: List<String>,
    val isSubscribe: Boolean,
    val totalSubscribe: Long
)
