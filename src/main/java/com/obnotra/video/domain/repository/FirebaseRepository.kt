/*
 * Gathers token and user id lookups, a Boolean auth-state Flow, social-login user lookup, avatar
 * upload and image deletion, sign out, password reset, and deep-link handling and short-link
 * creation.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.domain.model.UserEntity
import kotlinx.coroutines.flow.Flow

interface FirebaseRepository {

    suspend fun getRefreshedToken(): String

    suspend fun getUserId(): String

    suspend fun observeUserAuth(): Flow<Boolean>

    /**
     * Returns the UserEntity paired with a String.
     */
    suspend fun getUserFromFirebase(loginEntity: SocialLoginEntity): Pair<UserEntity, String>

    suspend fun uploadAvatar(userId: String, uriString: String): String

    suspend fun deleteImage(imageUri: String)

    suspend fun signOut()

    suspend fun resetPassword(email: String)

    suspend fun handleDeepLink(uriString: String): String
    suspend fun createShortLink(data: DeepLinkEntity): String
}
