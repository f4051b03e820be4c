/*
 * Fetches AbEntity items and the scroll type, and exposes a mutable last video quality integer.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.AbEntity
import com.obnotra.video.domain.model.ScrollType

interface AbRepository {
    var lastVideoQuality: Int

    suspend fun getAb(): List<AbEntity>
    suspend fun getScrollType(): ScrollType
}
