/*
 * Holds the four account counters as ready-to-show text for the account screen.
 */
package com.obnotra.video.presentation.feature.account

data class RateDvo(
    val place: CharSequence,
    val likes: CharSequence,
    val views: CharSequence,
    val saved: CharSequence
)
