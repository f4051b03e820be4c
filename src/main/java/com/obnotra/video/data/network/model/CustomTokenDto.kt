package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Sign-in token issued by the server for a device uuid.
 */
data class CustomTokenDto(
    @SerializedName("token")
    val token: String? = null
)
