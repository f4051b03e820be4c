/*
 * Fetches the scroll type from the repository and turns any thrown failure into a Result error, so
 * callers receive a value instead of an exception.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.model.ScrollType
import com.obnotra.video.domain.repository.AbRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import org.koin.core.context.GlobalContext

class AbInteractorImpl(
    private val errorHandler: ErrorHandler,
    private val abRepository: AbRepository,
) : AbInteractor {

    override suspend fun getScrollType(): Result<ScrollType> {
        return try {
            Result.Success(abRepository.getScrollType())
        } catch (e: Throwable) {
            // This step is skipped when no Koin context has been started.
            GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
            e.printStackTrace()
            // ErrorHandler maps the raw throwable to the error value that callers see.
            Result.Error(errorHandler.getError(e))
        }
    }
}
