/*
 * Holds the display-ready strings for the profile header that ProfileFragment binds to its views.
 */
package com.obnotra.video.presentation.feature.profile

import com.obnotra.video.presentation.feature.account.RateDvo

data class ProfileDvo(
    val id: String,
    val name: String,
    val avatar: String,
    val rateDvo: RateDvo,
    val score: String
)
