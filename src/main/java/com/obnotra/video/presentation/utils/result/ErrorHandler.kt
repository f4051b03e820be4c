/*
 * Contract for turning any caught throwable into an ErrorEntity.
 */
package com.obnotra.video.presentation.utils.result

interface ErrorHandler {
    suspend fun getError(throwable: Throwable): ErrorEntity
}
