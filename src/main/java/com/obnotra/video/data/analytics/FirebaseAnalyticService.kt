/*
 * Adapts the injected FirebaseAnalytics instance to AnalyticServiceAdapter. send packs the user
 * type, platform and auth type plus every event parameter into a Bundle as strings and logs it
 * under the event key. The user id and user properties pass straight through to FirebaseAnalytics.
 */
package com.obnotra.video.data.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obnotra.video.data.analytics.AnalyticConstants.ANDROID
import com.obnotra.video.data.analytics.AnalyticConstants.AUTH_TYPE
import com.obnotra.video.data.analytics.AnalyticConstants.OS_PLATFORM
import com.obnotra.video.data.analytics.AnalyticConstants.USER_TYPE
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor

class FirebaseAnalyticService constructor(
        private val firebaseAnalytics: FirebaseAnalytics,
        private val userInteractor: UserInteractor,
        private val authInteractor: AuthInteractor
) : AnalyticServiceAdapter {

    override fun send(event: AnalyticEvent) {
        val bundle = Bundle()
        bundle.putString(USER_TYPE, userInteractor.userType)
        bundle.putString(OS_PLATFORM, ANDROID)
        bundle.putString(AUTH_TYPE, authInteractor.loginBy.name)

        // These puts come after the common params, so an event param with the same key as
        // USER_TYPE, for example, replaces the shared value in the Bundle.
        for (parameter in event.paramMap) {
            bundle.putString(parameter.key, parameter.value)
        }

        firebaseAnalytics.logEvent(event.key, bundle)
    }

    override fun setUserId(currentUserId: String) {
        firebaseAnalytics.setUserId(currentUserId)
    }

    override fun setCustomUserProperty(key: String, value: String) {
        firebaseAnalytics.setUserProperty(key, value)
    }
}
