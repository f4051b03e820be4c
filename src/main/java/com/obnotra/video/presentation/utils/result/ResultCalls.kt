package com.obnotra.video.presentation.utils.result

/**
 * Runs request through safeApiCall: with an errorHandler its errors are mapped by it, without one
 * they become ErrorEntity.Unknown.
 */
suspend fun <T> result(
    errorHandler: ErrorHandler? = null,
    request: suspend () -> T
): Result<T> = if (errorHandler == null) safeApiCall(request) else safeApiCall(errorHandler, request)

/**
 * The value of a Success, or null for an Error (same as getOrNull()).
 */
val <T> Result<T>.orNull: T?
    get() = getOrNull()
