/*
 * Closed set of user-facing error kinds. Each pairs a fixed display message with the throwable
 * that caused it, and only GenericError takes its message from the caller.
 */
package com.obnotra.video.presentation.utils.result

/**
 * The base allows a null throwable, but every subclass requires a non-null one.
 */
sealed class ErrorEntity(open val message: String, open val throwable: Throwable?) {
    data class Network(override val throwable: Throwable) : ErrorEntity("Internet problems, check your connection", throwable)
    data class NotFound(override val throwable: Throwable) : ErrorEntity("Error! Not found!", throwable)
    data class AccessDenied(override val throwable: Throwable) : ErrorEntity("Access denied", throwable)
    data class ServiceUnavailable(override val throwable: Throwable) : ErrorEntity("Service is temporarily unavailable", throwable)
    data class Unknown(override val throwable: Throwable) : ErrorEntity("Unknown error", throwable)
    data class GenericError(override val message: String, override val throwable: Throwable) : ErrorEntity(message, throwable)
}
