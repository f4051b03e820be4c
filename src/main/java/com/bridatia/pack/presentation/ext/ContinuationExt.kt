package com.bridatia.pack.presentation.ext

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

/**
 * Resumes only while the continuation is active, so a second call or a call after cancellation
 * is ignored instead of throwing.
 */
fun <T> CancellableContinuation<T>.safeResume(value: T) {
    if (isActive) {
        resume(value)
    }
}
