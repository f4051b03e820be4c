package com.obnotra.video.domain.interactor

import android.annotation.SuppressLint
import android.provider.Settings
import com.obnotra.video.domain.model.SocialLoginEntity

internal class AuthLoginAnonymLambda(private val impl: AuthInteractorImpl) {

    suspend operator fun invoke() {
        // Runs only when no token is stored, so an existing session is left in place.
        if (impl.authRepository.getToken().isEmpty()) {
            @SuppressLint("HardwareIds")
            val uuid = Settings
                .Secure
                .getString(impl.context.contentResolver, Settings.Secure.ANDROID_ID)
            val entity = SocialLoginEntity.Anonym(uuid)
            // The returned Result is dropped, so login failures do not reach the caller.
            impl.loginBySocialNetwork(entity)
        }
    }
}
