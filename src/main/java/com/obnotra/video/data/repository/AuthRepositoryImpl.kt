package com.obnotra.video.data.repository

import android.content.SharedPreferences
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.UnknownException
import com.obnotra.video.domain.model.LoginBy
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.domain.repository.AuthRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await

/**
 * Sign-in state kept in shared preferences, and the token exchanges with the server and the
 * social sign-in SDKs.
 */
class AuthRepositoryImpl(
    private val apiService: ApiService,
    private val sharedPreferences: SharedPreferences,
    private val crashLoggerProvider: CrashLoggerProvider,
) : AuthRepository {

    override var isLoggedIn: Boolean by booleanPreference(sharedPreferences, false)

    /**
     * A LoginBy ordinal; 0 (NONE) until a sign-in stores another.
     */
    override var loginBy: Int by intPreference(sharedPreferences, LoginBy.NONE.ordinal)

    /**
     * Empty while no session is stored.
     */
    override var token: String by stringPreference(sharedPreferences, "")

    override val isLoginProcess: Mutex = Mutex()

    override suspend fun login() {
        isLoggedIn = true
    }

    /**
     * Forgets the session, so the next loginAnonym starts a new anonymous one.
     */
    override suspend fun logout() {
        token = ""
        isLoggedIn = false
        loginBy = LoginBy.NONE.ordinal
        crashLoggerProvider.setUserId("")
    }

    /**
     * Hands the activity result to the Facebook login. A cancelled login ends in a
     * CancellationException, a failed one in its FacebookException.
     */
    override suspend fun getAccessTokenFromFacebook(loginEntity: SocialLoginEntity.Facebook): String =
        suspendCancellableCoroutine { continuation ->
            val callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    continuation.resume(result.accessToken.token)
                }

                override fun onCancel() {
                    continuation.cancel()
                }

                override fun onError(error: FacebookException) {
                    continuation.resumeWithException(error)
                }
            })
            val handled = callbackManager.onActivityResult(loginEntity.requestCode, loginEntity.resultCode, loginEntity.data)
            if (!handled && continuation.isActive) continuation.resumeWithException(UnknownException())
        }

    /**
     * The ID token of the Google account in the sign-in result.
     */
    override suspend fun getAccessTokenFromGoogle(loginEntity: SocialLoginEntity.Google): String =
        GoogleSignIn.getSignedInAccountFromIntent(loginEntity.data).await().idToken
            ?: throw UnknownException()

    /**
     * No server call exchanges an Instagram code, so this sign-in always fails.
     */
    override suspend fun registerByInst(accessCode: String): String =
        throw UnknownException("Instagram sign-in is not available")

    override suspend fun registerByUuid(uuid: String): String =
        apiService.getCustomTokenByUuid(uuid).token ?: throw UnknownException()
}
