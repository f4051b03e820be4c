/*
 * Holds the display data for one channel row, including its subscribe state and its videos, as a
 * listable adapter item.
 */
package com.obnotra.video.presentation.feature.subscriptions

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class ChannelDvo(
    val id: String,
    val image: String,
    val title: String,
    val subscriptionCountText: String,
    val isSubscribe: Boolean,
    val videoList: List<VideoDvo>
) : IAdapterItem
