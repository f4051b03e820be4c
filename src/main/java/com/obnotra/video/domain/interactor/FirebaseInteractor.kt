/*
 * Declares suspending deep-link, avatar upload and image deletion calls, each reporting its
 * outcome as an app Result.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.presentation.utils.result.Result

interface FirebaseInteractor {
    suspend fun handleDeepLink(uriString: String): Result<String>

    suspend fun uploadAvatar(userId: String, uri: String): Result<String>
    suspend fun deleteImage(imageUri: String): Result<Unit>
}
