/*
 * Turns failures of suspend blocks and flows into Result.Error values instead of thrown
 * exceptions. Each safeApiCall runs its block and wraps the value in Result.Success. On any other
 * throwable, it logs the error through a CrashLoggerProvider taken from Koin, prints the stack
 * trace and maps the throwable to an error entity. The overloads differ in whether an ErrorHandler
 * classifies the error and whether the block runs on a given dispatcher.
 */
package com.obnotra.video.presentation.utils.result

import com.obnotra.video.domain.CrashLoggerProvider
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

/**
 * Never throws for a failing block: every Throwable but a cancellation becomes Result.Error
 * wrapping ErrorEntity.Unknown, with no classification.
 */
suspend fun <T> safeApiCall(
    block: suspend () -> T
): Result<T> {
    return try {
        val data = block()
        Result.Success(data = data)
    } catch (e: Throwable) {
        // Cancellation is not an error: it goes on to stop the calling coroutine.
        if (e is CancellationException) throw e
        // If Koin has not been started, getOrNull yields null and the safe-call chain skips
        // logging, but the stack trace is still printed.
        GlobalContext.getOrNull()?.scopeRegistry?.rootScope?.get<CrashLoggerProvider>()?.log(e)
        e.printStackTrace()
        val errorEntity = ErrorEntity.Unknown(e)
        Result.Error(error = errorEntity)
    }
}

suspend fun <T> safeApiCall(
    errorHandler: ErrorHandler,
    block: suspend () -> T
): Result<T> {
    return try {
        val data = block()
        Result.Success(data = data)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        GlobalContext.getOrNull()?.scopeRegistry?.rootScope?.get<CrashLoggerProvider>()?.log(e)
        e.printStackTrace()
        // The handler, not this function, decides which ErrorEntity the caller sees.
        val errorEntity = errorHandler.getError(e)
        Result.Error(error = errorEntity)
    }
}

suspend fun <T> safeApiCall(
    dispatcher: CoroutineDispatcher,
    errorHandler: ErrorHandler,
    block: suspend () -> T
): Result<T> {
    // The try sits inside withContext, so the block's failure is converted on the dispatcher and
    // only a Result comes back.
    return withContext(dispatcher) {
        try {
            val data = block()
            Result.Success(data = data)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            GlobalContext.getOrNull()?.scopeRegistry?.rootScope?.get<CrashLoggerProvider>()?.log(e)
            e.printStackTrace()
            val errorEntity = errorHandler.getError(e)
            Result.Error(error = errorEntity)
        }
    }
}

fun <T> Flow<Result<T>>.handleErrors(
    errorHandler: ErrorHandler
): Flow<Result<T>> {
    // Only exceptions from upstream are caught, and the flow completes after the single error
    // emission; unlike safeApiCall, no stack trace is printed.
    return catch { e ->
        GlobalContext.getOrNull()?.scopeRegistry?.rootScope?.get<CrashLoggerProvider>()?.log(e)
        val errorEntity = errorHandler.getError(e)
        emit(Result.Error(error = errorEntity))
    }
}
