/*
 * Turns a social, email or anonymous sign-in into a stored session and a loaded user profile,
 * returning each public outcome as a Result. loginBySocialNetwork exchanges the provider
 * credential through AuthRepository where needed, gets the user and token from FirebaseRepository,
 * records the login flags, then saveTokenAndGetUserInfo stores the token and syncs the profile.
 * isLoggedIn and loginBy only read and write AuthRepository, so values set here are kept there.
 * logout clears both repositories and then calls loginAnonym. Failures go to the crash logger, are
 * printed, and are mapped by ErrorHandler.
 */
package com.obnotra.video.domain.interactor

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.UnknownException
import com.obnotra.video.domain.model.LoginBy
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.domain.repository.AuthRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.ext.isNotNullOrEmptyOrBlank
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock
import org.koin.core.context.GlobalContext

class AuthInteractorImpl(
    private val errorHandler: ErrorHandler,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val firebaseRepository: FirebaseRepository,
    private val context: Context,
    private val analyticFacade: AnalyticFacade,
    private val videoRepository: VideoRepository,
    private val crashLoggerProvider: CrashLoggerProvider,
    private val userInteractor: UserInteractor,
) : AuthInteractor {

	/**
	 * Any exception from a branch, including UnknownException for a missing token or a failed
	 * profile load, is caught here and returned as Result.Error.
	 */
	override suspend fun loginBySocialNetwork(loginEntity: SocialLoginEntity): Result<UserEntity> {
		return try {
			val entity = when (loginEntity) {
				is SocialLoginEntity.Instagram -> {
					// Instagram and anonymous logins require a token, and a null token throws at
					// once.
					val code = loginEntity.token ?: throw UnknownException()
					val token = authRepository.registerByInst(code)
					val userEntity = firebaseRepository.getUserFromFirebase(SocialLoginEntity.Instagram(token))
					isLoggedIn = true
					loginBy = LoginBy.INSTAGRAM
					saveTokenAndGetUserInfo(userEntity)
				}
				is SocialLoginEntity.Facebook -> {
					val token = authRepository.getAccessTokenFromFacebook(loginEntity)
					val userEntity = firebaseRepository.getUserFromFirebase(SocialLoginEntity.Facebook(token = token))
					isLoggedIn = true
					loginBy = LoginBy.FACEBOOK
					saveTokenAndGetUserInfo(userEntity)
				}
				is SocialLoginEntity.Google -> {
					val token = authRepository.getAccessTokenFromGoogle(loginEntity)
					val userEntity = firebaseRepository.getUserFromFirebase(SocialLoginEntity.Google(token = token))
					isLoggedIn = true
					loginBy = LoginBy.GOOGLE
					saveTokenAndGetUserInfo(userEntity)
				}
				is SocialLoginEntity.Anonym -> {
					val token = loginEntity.token ?: throw UnknownException()
					val newToken = authRepository.registerByUuid(token)
					val userEntity = firebaseRepository.getUserFromFirebase(SocialLoginEntity.Anonym(newToken))
					// An anonymous session counts as not logged in and is recorded as
					// LoginBy.NONE.
					isLoggedIn = false
					loginBy = LoginBy.NONE
					saveTokenAndGetUserInfo(userEntity)
				}
				is SocialLoginEntity.Twitter -> {
					// Twitter and Email entities go to Firebase unchanged, with no token exchange
					// through AuthRepository first.
					val userEntity = firebaseRepository.getUserFromFirebase(loginEntity)
					isLoggedIn = true
					loginBy = LoginBy.TWITTER
					saveTokenAndGetUserInfo(userEntity)
				}
				is SocialLoginEntity.Email -> {
					val userEntity = firebaseRepository.getUserFromFirebase(loginEntity)
					isLoggedIn = true
					loginBy = LoginBy.EMAIL
					// Only the Email branch passes a name, and that name takes priority over the
					// stored profile name.
					saveTokenAndGetUserInfo(userEntity, loginEntity.name)
				}
			}
			Result.Success(entity)
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			Result.Error(errorHandler.getError(throwable))
		}
	}

	/**
	 * Save token and get user from api. Throw error if error occurs
	 *
	 * @param userEntityWithToken userEntity and authentication token
	 * @param newName name to set for the user, used for Email login
	 */
	private suspend fun saveTokenAndGetUserInfo(
		userEntityWithToken: Pair<UserEntity, String>,
		newName: String? = null
	): UserEntity {
		val userEntity = userEntityWithToken.first
		val token = userEntityWithToken.second
		// Clear user info after relogin
		userRepository.clearUserData()
		authRepository.token = token
		// Unlike the steps below, a failure here is not caught, so it reaches loginBySocialNetwork
		// and becomes its Result.Error.
		val saveUserEntity = userRepository.getUserInfo()
		// Each follow-up step has its own try, so one failing step does not stop the rest and
		// login still succeeds. The mapped error is discarded.
		try {
			userRepository.registerPushToken()
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			errorHandler.getError(throwable)
		}
		try {
			videoRepository.getSavedVideo(0)
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			errorHandler.getError(throwable)
		}
		try {
			// Copies the provider avatar only when the server profile has none. For example, a
			// server avatar "" and a provider avatar "a.jpg" trigger a change, while a server
			// avatar "b.jpg" is kept.
			if (saveUserEntity.avatar.isEmpty() && userEntity.avatar.isNotEmpty()) {
				userRepository.changeUserAvatar(userEntity.avatar)
			}
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			errorHandler.getError(throwable)
		}
		try {
			// A non-blank newName always wins. Otherwise the provider name fills an empty server
			// name, the same rule as for the avatar.
			if (newName.isNotNullOrEmptyOrBlank()) {
				userRepository.changeUserName(newName ?: "")
			} else if (saveUserEntity.name.isEmpty() && userEntity.name.isNotEmpty()) {
				userRepository.changeUserName(userEntity.name)
			}
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			errorHandler.getError(throwable)
		}
		try {
			userInteractor.updateUserType()
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			errorHandler.getError(throwable)
		}
		// The analytics and crash IDs come from the server profile returned by getUserInfo, not
		// from the provider entity.
		analyticFacade.setUserId(saveUserEntity.id)
		crashLoggerProvider.setUserId(saveUserEntity.id)
		return saveUserEntity
	}

	override suspend fun observeUserAuth(): Flow<Boolean> {
		return firebaseRepository.observeUserAuth()
	}

	override var isLoggedIn: Boolean
		get() = authRepository.isLoggedIn
		set(value) {
			authRepository.isLoggedIn = value
		}

	override var loginBy: LoginBy
		get() = LoginBy.values()[authRepository.loginBy]
		set(value) {
			authRepository.loginBy = value.ordinal
		}

	override suspend fun logout(): Result<Unit> {
		return try {
			// loginAnonym returns at once if a token is still stored, so it signs in anonymously
			// only when the steps before it left the token empty.
			authRepository.logout()
			firebaseRepository.signOut()
			loginAnonym()
			Result.Success(Unit)
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			Result.Error(errorHandler.getError(throwable))
		}
	}

	override suspend fun login(): Result<Unit> {
		return try {
			authRepository.login()
			Result.Success(Unit)
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			Result.Error(errorHandler.getError(throwable))
		}
	}

	override suspend fun refreshToken(): Result<String> {
		return try {
			// On success, the Firebase token replaces the stored one and is returned. On failure,
			// the stored token is left as it was.
			val token = firebaseRepository.getRefreshedToken()
			authRepository.token = token
			Result.Success(token)
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			Result.Error(errorHandler.getError(throwable))
		}
	}

	override suspend fun loginAnonym() {
		// Runs only when no token is stored, so an existing session is left in place. Checked before
		// locking too: calls made during the login (after the token is stored) must not wait on the lock.
		if (authRepository.token.isNotEmpty()) return
		// Only one anonymous login runs at a time, guarded by the repository's login lock
		authRepository.isLoginProcess.withLock {
			// Checked again under the lock because a caller that waited may find the token already
			// set by the previous holder, and then it does nothing.
			if (authRepository.token.isEmpty()) {
				@SuppressLint("HardwareIds")
				val uuid = Settings
					.Secure
					.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
				// The Result is ignored. Failures are already logged inside loginBySocialNetwork,
				// so loginAnonym returns normally either way.
				loginBySocialNetwork(SocialLoginEntity.Anonym(uuid))
			}
		}
	}

	override suspend fun resetPassword(email: String): Result<Unit> {
		return try {
			firebaseRepository.resetPassword(email)
			Result.Success(Unit)
		} catch (throwable: Throwable) {
			throwable.sendCrashLog()
			throwable.printStackTrace()
			Result.Error(errorHandler.getError(throwable))
		}
	}

	// Reports the error to the crash logger registered in Koin, if any
	private fun Throwable.sendCrashLog() {
		GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(this)
	}
}
