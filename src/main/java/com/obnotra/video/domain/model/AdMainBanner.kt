/*
 * Immutable banner settings: an enabled flag, integer positions, and showAfter and duration
 * values.
 */
package com.obnotra.video.domain.model

data class AdMainBanner(
    val enabled: Boolean,
    val positions: List<Int>,
    val showAfter: Int,
    val duration: Int,
) : AbEntity
