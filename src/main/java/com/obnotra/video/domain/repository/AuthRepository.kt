/*
 * Exposes mutable login state, login method and token, and turns Facebook or Google logins, Inst
 * access codes or a UUID into token strings.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.SocialLoginEntity
import kotlinx.coroutines.sync.Mutex

interface AuthRepository {

    var isLoggedIn: Boolean
    var loginBy: Int
    var token: String

    /**
     * Because this is a Mutex, callers can lock it so that only one login process holds it at a
     * time.
     */
    val isLoginProcess: Mutex

    suspend fun login()
    suspend fun logout()
    suspend fun getAccessTokenFromFacebook(loginEntity: SocialLoginEntity.Facebook): String
    suspend fun getAccessTokenFromGoogle(loginEntity: SocialLoginEntity.Google): String
    suspend fun registerByInst(accessCode: String): String
    suspend fun registerByUuid(uuid: String): String
}
