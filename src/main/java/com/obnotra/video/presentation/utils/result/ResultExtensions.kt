/*
 * Helpers for consuming a Result: branching on it, running chained side effects, unwrapping it,
 * and reacting to each Result a Flow emits.
 */
package com.obnotra.video.presentation.utils.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

fun <T> Result<T>.handle(onSuccess: (T) -> Unit, onError: (ErrorEntity) -> Unit) {
    when (this) {
        is Result.Success -> onSuccess(data)
        is Result.Error -> onError(error)
    }
}

/**
 * onSuccess and onError return the same Result so calls can be chained; only the matching action
 * runs.
 */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Result.Success) action(data)
    return this
}

inline fun <T> Result<T>.onError(action: (ErrorEntity) -> Unit): Result<T> {
    if (this is Result.Error) action(error)
    return this
}

fun <T> Result<T>.getOrNull(): T? {
    if (this is Result.Success) return data
    return null
}

fun <T> Result<T>.getOrThrow(): T {
    return when (this) {
        is Result.Success -> data
        is Result.Error -> {
            // The thrown exception carries only the entity's message text.
            throw IllegalStateException(error.message)
        }
    }
}

/**
 * Collecting suspends until the upstream flow completes, then returns the same flow, which a
 * chained onError would collect again.
 */
suspend inline fun <T> Flow<Result<T>>.onSuccess(crossinline action: (T) -> Unit): Flow<Result<T>> {
    collect { result ->
        if (result is Result.Success) action(result.data)
    }
    return this
}

suspend inline fun <T> Flow<Result<T>>.onError(crossinline action: (ErrorEntity) -> Unit): Flow<Result<T>> {
    collect { result ->
        if (result is Result.Error) action(result.error)
    }
    return this
}
