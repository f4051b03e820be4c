/*
 * An AbEntity that pairs an enabled flag with a list of integer positions.
 */
package com.obnotra.video.domain.model

data class Like(
    val enabled: Boolean,
    val positions: List<Int>
) : AbEntity
