/*
 * Holds two optional BannerDto values, read from the banner and native keys.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class AdDto(
    @SerializedName("banner") val banner: BannerDto? = null,
    @SerializedName("native") val native: BannerDto? = null
)
