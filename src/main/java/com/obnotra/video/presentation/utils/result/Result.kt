package com.obnotra.video.presentation.utils.result

/**
 * Covariant: Error is a Result<Nothing>, so it fits any Result<T>.
 */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error(val error: ErrorEntity) : Result<Nothing>()

    companion object {
        /**
         * Runs block and wraps its value in Success; a thrown error is mapped by mapError into
         * Error.
         */
        suspend fun <T> runCatching(
            mapError: suspend (Throwable) -> ErrorEntity,
            block: suspend () -> T
        ): Result<T> = try {
            Success(block())
        } catch (e: Throwable) {
            Error(mapError(e))
        }
    }
}
