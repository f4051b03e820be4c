/*
 * Implements deep-link, avatar and image calls by passing each straight to the repository and
 * wrapping what it returns in Result.Success. A Throwable thrown along the way is sent to a crash
 * logger fetched from the global Koin context, printed, and mapped to Result.Error by the error
 * handler. The three methods share this catch path and differ only in the repository call they
 * make.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import org.koin.core.context.GlobalContext

class FirebaseInteractorImpl(
    private val errorHandler: ErrorHandler,
    private val firebaseRepository: FirebaseRepository
) : FirebaseInteractor {
    override suspend fun handleDeepLink(uriString: String): Result<String> =
        try {
            // The string returned by the repository is passed on unchanged.
            Result.Success(firebaseRepository.handleDeepLink(uriString))
        } catch (e: Throwable) {
            // Report to the crash logger when Koin is running
            GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun uploadAvatar(userId: String, uri: String): Result<String> =
        try {
            Result.Success(firebaseRepository.uploadAvatar(userId, uri))
        } catch (e: Throwable) {
            // The crash logger is looked up globally, not injected, so logging is skipped when no
            // Koin context exists.
            GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun deleteImage(imageUri: String): Result<Unit> =
        try {
            // The repository returns Unit here, so the success value carries no data.
            Result.Success(firebaseRepository.deleteImage(imageUri))
        } catch (e: Throwable) {
            GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }
}
