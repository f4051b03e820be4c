/*
 * Carries one nullable integer read from the JSON "badge_count" key.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class BadgeCountDto(
    @SerializedName("badge_count")
    val badgeCount: Int? = null,
)
