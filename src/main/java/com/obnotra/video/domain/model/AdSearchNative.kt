/*
 * Same shape as AdMainNative, but a distinct AbEntity type, so the two never compare equal.
 */
package com.obnotra.video.domain.model

data class AdSearchNative(
    val enabled: Boolean,
    val positions: List<Int>,
) : AbEntity
