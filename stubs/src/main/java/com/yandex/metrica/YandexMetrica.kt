// Stand-in for the AppMetrica (Yandex) analytics SDK, which refuses the app's placeholder API key and
// reports to a service that can't be had here: it keeps what the app reports in memory.
package com.yandex.metrica

import android.content.Context
import com.yandex.metrica.profile.UserProfile

class YandexMetricaConfig private constructor(val apiKey: String, val appVersion: String?, val sessionTimeout: Int?) {

    class Builder internal constructor(private val apiKey: String) {
        private var appVersion: String? = null
        private var sessionTimeout: Int? = null

        fun withAppVersion(appVersion: String) = apply { this.appVersion = appVersion }

        fun withSessionTimeout(seconds: Int) = apply { sessionTimeout = seconds }

        fun build() = YandexMetricaConfig(apiKey, appVersion, sessionTimeout)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    var config: YandexMetricaConfig? = null
        private set
    var userProfileId: String? = null
        private set
    val events = mutableListOf<Pair<String, Map<String, Any?>>>()
    val profiles = mutableListOf<UserProfile>()

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any?>) {
        events.add(eventName to attributes)
    }

    @JvmStatic
    fun setUserProfileID(profileId: String?) {
        userProfileId = profileId
    }

    @JvmStatic
    fun reportUserProfile(profile: UserProfile) {
        profiles.add(profile)
    }
}
