/*
 * Sends analytics to AppMetrica through the static YandexMetrica API. Construction activates the
 * SDK with a fixed config. After that, send reports events carrying the shared user type, platform
 * and auth type params merged with the event's own, and the other two methods update the
 * AppMetrica user profile.
 */
package com.obnotra.video.data.analytics

import android.content.Context
import com.obnotra.video.data.analytics.AnalyticConstants.ANDROID
import com.obnotra.video.data.analytics.AnalyticConstants.AUTH_TYPE
import com.obnotra.video.data.analytics.AnalyticConstants.OS_PLATFORM
import com.obnotra.video.data.analytics.AnalyticConstants.USER_TYPE
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile

class AppMetricaAnalyticService(private val context: Context,
                                private val userInteractor: UserInteractor,
                                private val authInteractor: AuthInteractor) : AnalyticServiceAdapter {
    init {
        // Activation runs in init, so the SDK is activated before any send call on this instance
        // can report.
        val config = YandexMetricaConfig
                .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withAppVersion("1.1.6")
                .withSessionTimeout(15)
                .build()
        YandexMetrica.activate(context, config)
    }

    override fun send(event: AnalyticEvent) {
        val params: MutableMap<String, String> = HashMap()
        params[USER_TYPE] = userInteractor.userType
        params[OS_PLATFORM] = ANDROID
        params[AUTH_TYPE] = authInteractor.loginBy.name
        // putAll runs after the three common params, so an event param with the same key
        // overwrites them; toMap then hands the SDK a new read-only map.
        params.putAll(event.paramMap)
        YandexMetrica.reportEvent(event.key, params.toMap())
    }

    override fun setUserId(currentUserId: String) {
        YandexMetrica.setUserProfileID(currentUserId)
    }

    override fun setCustomUserProperty(key: String, value: String) {
        // Each call builds and reports a profile that contains only this one custom string
        // attribute.
        val profile = UserProfile.newBuilder()
                .apply(Attribute.customString(key).withValue(value))
                .build()
        YandexMetrica.reportUserProfile(profile)
    }
}
