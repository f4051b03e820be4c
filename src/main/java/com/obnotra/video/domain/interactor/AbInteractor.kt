/*
 * Declares a suspending lookup of the scroll type that reports its outcome as a Result.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.ScrollType
import com.obnotra.video.presentation.utils.result.Result

interface AbInteractor {

    suspend fun getScrollType(): Result<ScrollType>
}
