/*
 * Passes each caught throwable to the crash logger, then maps it to an ErrorEntity so callers get
 * a display message instead of the raw exception. The checks run top to bottom and the first
 * matching type wins. Anything unrecognised becomes Unknown.
 */
package com.obnotra.video.presentation.utils.result

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.gson.Gson
import com.obnotra.video.domain.BusinessLogicException
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.ResponseException
import com.obnotra.video.domain.UnknownException
import java.io.IOException
import retrofit2.HttpException

internal class GeneralErrorHandlerImpl(
    private val gson: Gson,
    private val crashLoggerProvider: CrashLoggerProvider,
) : ErrorHandler {

    override suspend fun getError(throwable: Throwable): ErrorEntity {
        // Logging happens before classification, so throwables that end up as Unknown are recorded
        // too.
        crashLoggerProvider.log(throwable)
        return when {

            throwable is IOException -> ErrorEntity.Network(throwable)
            throwable is HttpException -> {
                // A 401 gives a GenericError with invalid-credentials text, not AccessDenied.
                // Codes 500 to 505 give ServiceUnavailable. Any other code, such as 400 or 429,
                // falls to Unknown.
                when (throwable.code()) {
                    401 -> ErrorEntity.GenericError("Invalid credentials", throwable)
                    403 -> ErrorEntity.AccessDenied(throwable)
                    404 -> ErrorEntity.NotFound(throwable)
                    500, 501, 502, 503, 504, 505 -> ErrorEntity.ServiceUnavailable(throwable)
                    else -> ErrorEntity.Unknown(throwable)
                }
            }
            // ResponseException's message may be null, so fixed text fills in. The two branches
            // below pass their message straight through.
            throwable is ResponseException -> ErrorEntity.GenericError(throwable.message ?: "Unknown error", throwable)
            throwable is BusinessLogicException -> ErrorEntity.GenericError(throwable.message, throwable)
            throwable is UnknownException -> ErrorEntity.GenericError(throwable.message, throwable)

            //Firebase exceptions
            throwable is FirebaseAuthInvalidCredentialsException -> ErrorEntity.GenericError(throwable.message ?: "Invalid credentials", throwable)
            // Both Firebase auth branches fall back to the same invalid-credentials text when the
            // exception carries no message.
            throwable is FirebaseAuthUserCollisionException -> ErrorEntity.GenericError(throwable.message ?: "Invalid credentials", throwable)
            else -> ErrorEntity.Unknown(throwable)
        }
    }
}
