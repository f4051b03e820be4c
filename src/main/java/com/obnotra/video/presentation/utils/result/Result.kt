package com.obnotra.video.presentation.utils.result

/**
 * Covariant: Error is a Result<Nothing>, so it fits any Result<T>.
 */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error(val error: ErrorEntity) : Result<Nothing>()
}
