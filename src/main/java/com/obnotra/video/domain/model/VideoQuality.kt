/*
 * Wraps a single integer quality so it can be returned among AbEntity results.
 */
package com.obnotra.video.domain.model

data class VideoQuality(
    val quality: Int
): AbEntity
