package com.obnotra.video

import android.content.Intent
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.data.service.FirebaseService
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.stubserver.StubServer
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Push messages and start-up work through the real App, MainActivity and FirebaseService.
 */
class PushAndStartTest : AppTest() {

    @Test
    fun newTokenIsSentToTheServer() {
        Robolectric.setupService(FirebaseService::class.java).onNewToken("fcm-token-1")
        waitUntil("token on the server") { StubServer.store.users.values.any { it.deviceToken == "fcm-token-1" } }
    }

}
