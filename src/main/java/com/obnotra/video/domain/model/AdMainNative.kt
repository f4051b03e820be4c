/*
 * Immutable native ad settings: an enabled flag plus the integer positions where ads go.
 */
package com.obnotra.video.domain.model

data class AdMainNative(
    val enabled: Boolean,
    val positions: List<Int>,
) : AbEntity
