/*
 * Forwards analytics to Amplitude. Construction initializes the shared Amplitude instance for the
 * app with foreground tracking, while events, the user id and user properties go through the
 * injected amplitudeClient. send builds one JSONObject with the user type, platform and auth type,
 * followed by the event's params. JSON errors are handed to the CrashLoggerProvider instead of
 * being thrown.
 */
package com.obnotra.video.data.analytics

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.obnotra.video.App
import com.obnotra.video.data.analytics.AnalyticConstants.ANDROID
import com.obnotra.video.data.analytics.AnalyticConstants.AUTH_TYPE
import com.obnotra.video.data.analytics.AnalyticConstants.OS_PLATFORM
import com.obnotra.video.data.analytics.AnalyticConstants.USER_TYPE
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import org.json.JSONException
import org.json.JSONObject

class AmplitudeAnalyticService constructor(
        private val amplitudeClient: AmplitudeClient,
        private val app: App,
        private val userInteractor: UserInteractor,
        private val crashLoggerProvider: CrashLoggerProvider,
        private val authInteractor: AuthInteractor
) : AnalyticServiceAdapter {

    init {
        val amplitude = Amplitude.getInstance()
        amplitude.initialize(app, "YOUR_AMPLITUDE_API_KEY")
                .enableForegroundTracking(app)
    }

    override fun send(event: AnalyticEvent) {
        val paramsJson = JSONObject()
        try {
            paramsJson.put(USER_TYPE, userInteractor.userType)
            paramsJson.put(OS_PLATFORM, ANDROID)
            paramsJson.put(AUTH_TYPE, authInteractor.loginBy.name)
            // Event params are put after the common ones, and JSONObject.put replaces an existing
            // key, so an event param named like AUTH_TYPE overrides the shared value.
            for (parameter in event.paramMap) {
                paramsJson.put(parameter.key, parameter.value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            crashLoggerProvider.log(e)
        }

        amplitudeClient.logEvent(event.key, paramsJson)
    }

    override fun setUserId(currentUserId: String) {
        amplitudeClient.setUserId(currentUserId)
    }

    override fun setCustomUserProperty(key: String, value: String) {
        val paramsJson = JSONObject()
        try {
            paramsJson.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
            crashLoggerProvider.log(e)
        }

        // Only the one given key is included in each call's property object.
        amplitudeClient.setUserProperties(paramsJson)
    }


}
