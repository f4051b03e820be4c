/*
 * Subscribed channel strings plus a total; the list and each of its entries may be null.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class SubscriptionIdResponseDto(
    @SerializedName("channels")
    val channels: List<String?>? = null,
    @SerializedName("total")
    val total: Int? = null
)
