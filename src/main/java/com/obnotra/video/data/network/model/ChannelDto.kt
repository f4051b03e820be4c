/*
 * Describes a channel decoded from JSON: id, name, description, icon URL, subscription flag, a
 * Long subscriber count and a nested list of VideoDto entries.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class ChannelDto(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icon")
    val iconUrl: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("videos")
    val videos: List<VideoDto>? = null,
    @SerializedName("subscribed")
    val subscribed: Boolean? = null,
    @SerializedName("subscribers")
    val subscribers: Long? = null,
)
