/*
 * An AbEntity holding duration, position, showAfter and a list of startType strings.
 */
package com.obnotra.video.domain.model

data class NextVideo(
    val duration: Int,
    val position: Int,
    val showAfter: Int,
    val startType: List<String>
) : AbEntity
