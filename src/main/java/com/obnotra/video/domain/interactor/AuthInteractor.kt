/*
 * Declares authentication operations for callers, with login state held as mutable properties
 * beside suspending calls that report most outcomes through Result.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.LoginBy
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.Flow

interface AuthInteractor {

    var loginBy: LoginBy

    var isLoggedIn: Boolean

    suspend fun observeUserAuth(): Flow<Boolean>

    /**
     * Unlike the other calls, this returns no Result, so any failure is not reported as a value.
     */
    suspend fun loginAnonym()

    suspend fun loginBySocialNetwork(loginEntity: SocialLoginEntity): Result<UserEntity>

    suspend fun refreshToken(): Result<String>

    suspend fun resetPassword(email: String): Result<Unit>

    suspend fun login(): Result<Unit>

    suspend fun logout(): Result<Unit>
}
