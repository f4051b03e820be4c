/*
 * Holds a single nullable avatar string mapped to the JSON "avatar" key.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName
import com.obnotra.video.data.network.gson.SerializeNull

data class AvatarDto(
    @SerializedName("avatar")
    @SerializeNull
    val avatar: String? = null,
)
