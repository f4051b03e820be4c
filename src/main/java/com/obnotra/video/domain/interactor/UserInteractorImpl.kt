/*
 * Wraps user-account and device-preference operations so that each suspend call returns a Result
 * instead of throwing. On success the repository value goes into Result.Success. On any Throwable,
 * the error is sent to the crash logger and printed, then mapped by ErrorHandler into
 * Result.Error. The two observe functions and the mutable properties go straight to UserRepository
 * with no error wrapping. updateUserAvatar is the only path that uses FirebaseRepository: it reads
 * the current user from the observed flow before it uploads or deletes the image.
 */
package com.obnotra.video.domain.interactor

import com.bridatia.pack.presentation.util.toStringDate
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.UnknownException
import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.domain.model.EnterBy
import com.obnotra.video.domain.model.LeaderBoardMemberEntity
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.context.GlobalContext

class UserInteractorImpl(
    private val userRepository: UserRepository,
    private val errorHandler: ErrorHandler,
    private val firebaseRepository: FirebaseRepository,
) : UserInteractor {

    /**
     * Read from the repository on every access rather than cached here; updateUserType sends this
     * current value.
     */
    override val userType: String
        get() = userRepository.userType

    /**
     * The repository flow is returned as is, so errors raised while collecting it reach the
     * collector and are not turned into Result.Error.
     */
    override suspend fun observe() = userRepository.observe()

    override suspend fun getUserInfo(): Result<UserEntity> =
        try {
            Result.Success(userRepository.getUserInfo())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun updateUserAvatar(url: String?): Result<UserEntity> =
        try {
            // Only the first emission is used. If the flow emits null or completes empty,
            // UnknownException is thrown and the catch below turns it into Result.Error.
            val user = userRepository.observe().firstOrNull() ?: throw UnknownException()
            // A non-null url uploads a new avatar, while null removes the current one.
            val updatedUser: UserEntity = if (url != null) {
                // The upload is keyed by the current user's id, and the value uploadAvatar returns
                // is what gets stored on the user.
                val newAvatar = firebaseRepository.uploadAvatar(user.id, url)
                userRepository.changeUserAvatar(newAvatar)
            } else {
                // The stored avatar is cleared first, then the image named by the avatar captured
                // before the change is deleted. If deleteImage throws, the call returns
                // Result.Error after the repository change has already been made.
                userRepository.deleteUserAvatar().also {
                    firebaseRepository.deleteImage(user.avatar)
                }
            }
            Result.Success(updatedUser)
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }


    /**
     * The return type is inferred from the two branches, Result.Success(Unit) and Result.Error.
     */
    override suspend fun updateNotification(entity: NotificationEntity) =
        try {
            userRepository.updateNotification(entity)
            Result.Success(Unit)
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }


    override suspend fun changeUserName(name: String): Result<UserEntity> =
        try {
            Result.Success(userRepository.changeUserName(name))
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun getNotification(): Result<NotificationEntity> =
        try {
            Result.Success(userRepository.getNotification())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun getPolicyHtml(): Result<String> =
        try {
            Result.Success(userRepository.getPolicyHtml())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun getTermsHtml(): Result<String> =
        try {
            Result.Success(userRepository.getTermsHtml())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun updateUserType(isForce: Boolean): Result<Unit> {
        return try {
            // Without the first-start flag or isForce nothing is sent and the call still returns
            // Success.
            if (this.isFirstStart || isForce) {
                // Each step's failure is logged on its own and does not fail the whole call
                try {
                    // The Result built by this inner try/catch is discarded, so a failure leaves
                    // only its log and printed trace.
                    userRepository.updateUserType(userType)
                    Result.Success(Unit)
                } catch (e: Throwable) {
                    logException(e)
                    e.printStackTrace()
                    Result.Error(errorHandler.getError(e))
                }
                try {
                    val now = Calendar.getInstance().time
                    val timeZone = TimeZone.getDefault()
                    // The zone name comes from formatting the current moment with pattern "z" in
                    // the device's default zone.
                    val timeZoneName = now.toStringDate("z", timeZone)
                    userRepository.updateTimeZone(timeZoneName)
                    Result.Success(Unit)
                } catch (e: Throwable) {
                    logException(e)
                    e.printStackTrace()
                    Result.Error(errorHandler.getError(e))
                }
            }
            // Reached whether or not the inner steps failed, so callers get Error only if
            // something outside those blocks throws.
            Result.Success(Unit)
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }
    }

    override suspend fun updateFcmToken(token: String) =
        try {
            userRepository.updateFcmToken(token)
            Result.Success(Unit)
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    /**
     * Like the other wrappers, the repository's count is passed through unchanged, and any failure
     * becomes Result.Error.
     */
    override suspend fun getBadgeCount() =
        try {
            Result.Success(userRepository.getBadgeCount())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun updateBadgeCount(count: Int) =
        try {
            userRepository.updateBadgeCount(count)
            Result.Success(Unit)
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    /**
     * Returned without wrapping, like observe, so collectors handle any errors themselves.
     */
    override suspend fun observeBadgeCount() = userRepository.observeBadgeCount()

    override suspend fun getLeaderBoards(period: String): Result<List<LeaderBoardMemberEntity>> =
        try {
            Result.Success(userRepository.getLeaderBoards(period))
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    /**
     * Success can carry null when the repository returns no board data.
     */
    override suspend fun getBoardData(): Result<BoardDataEntity?> =
        try {
            Result.Success(userRepository.getBoardData())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    /**
     * The token comes from registerPushToken, so reading it also goes through the repository's
     * registration call.
     */
    override suspend fun getPushToken(): Result<String> =
        try {
            Result.Success(userRepository.registerPushToken())
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    override suspend fun getUserById(id: String): Result<UserEntity> =
        try {
            Result.Success(userRepository.getUserById(id))
        } catch (e: Throwable) {
            logException(e)
            e.printStackTrace()
            Result.Error(errorHandler.getError(e))
        }

    /**
     * Used by updateUserType to decide whether the type and time zone are sent; the value lives in
     * the repository.
     */
    override var isFirstStart: Boolean
        get() = userRepository.isFirstStart
        set(value) {
            userRepository.isFirstStart = value
        }

    override var firstStartTime: Date
        get() = userRepository.firstStartTime.let(::Date)
        set(value) {
            userRepository.firstStartTime = value.time
        }
    override var isAdEnabled: Boolean
        get() = userRepository.isAdEnabled
        set(value) {
            userRepository.isAdEnabled = value
        }

    override var isRated: Boolean
        get() = userRepository.isRated
        set(value) {
            userRepository.isRated = value
        }

    /**
     * The list is handed over unchanged in both directions, so this class adds no copy of its own.
     */
    override var rateShowedPosition: List<Int>
        get() = userRepository.rateShowedPosition
        set(value) {
            userRepository.rateShowedPosition = value
        }

    override var isSwipeShowed: Boolean
        get() {
            return userRepository.isSwipeShowed
        }
        set(value) {
            userRepository.isSwipeShowed = value
        }
    /**
     * Pass-through to the repository, with no validation or conversion here.
     */
    override var enterBy: EnterBy
        get() {
            return userRepository.enterBy
        }
        set(value) {
            userRepository.enterBy = value
        }
    override var isUerFromVertical: Boolean
        get() {
            return userRepository.isUerFromVertical
        }
        set(value) {
            userRepository.isUerFromVertical = value
        }

    // Reports the error to the crash logger when Koin has been started
    private fun logException(e: Throwable) {
        // Called from inside every catch block, so an exception thrown here would escape the
        // Result wrapping.
        GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
    }
}
