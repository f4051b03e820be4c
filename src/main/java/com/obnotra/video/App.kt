/*
 * Sets up the Application: dependency injection, analytics, the photo picker and the ad network.
 * All of this is skipped in the process named after the package plus ":Metrica". Koin must start
 * first, because the user-type check and analytics registration resolve their dependencies from
 * it. The user-type refresh runs in a GlobalScope coroutine, so onCreate does not wait for it.
 */
package com.obnotra.video

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build

import androidx.multidex.MultiDex

import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import com.obnotra.video.data.analytics.AmplitudeAnalyticService
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.data.analytics.AppMetricaAnalyticService
import com.obnotra.video.data.analytics.FirebaseAnalyticService
import com.obnotra.video.data.analytics.LogCatDebugAnalyticService
import com.obnotra.video.domain.interactor.AbInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.custom.GlideImageLoader
import com.obnotra.video.presentation.feature.ad.AudienceNetworkInitializeHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lv.chi.photopicker.ChiliPhotoPicker

import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import timber.log.Timber

open class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs MultiDex as soon as the base context is attached, before onCreate loads classes
        // that may sit in secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // In the ":Metrica" process onCreate returns here, so none of the setup below runs there.
        val isMetrica = isProcess("Metrica")
        if (isMetrica) {
            return
        }
        // initKoin must come first, because checkUserType and initAnalytics call get(), which
        // fails before Koin has started.
        initKoin()
        checkUserType()
        initAnalytics()
        initImagePicker()
        initAd()
    }

    private fun initKoin() {
        startKoin {
            // Koin 2.2 times module loading at INFO with a kotlin.time API that Kotlin 1.8 changed.
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(koinModules)
        }
    }

    private fun initAnalytics() {
        // Registers four analytic services on the AnalyticFacade resolved from Koin. Each bare
        // get() resolves a constructor argument by its expected type.
        getKoin()
            .get<AnalyticFacade>()
            .register(FirebaseAnalyticService(FirebaseAnalytics.getInstance(this), get(), get()))
            .register(AmplitudeAnalyticService(Amplitude.getInstance(), this, get(), get(), get()))
            .register(LogCatDebugAnalyticService(get(), get(), get()))
            .register(AppMetricaAnalyticService(get(), get(), get()))

    }

    private fun initImagePicker() {
        ChiliPhotoPicker.init(GlideImageLoader(), packageName)
    }

    private fun initAd() {
        AudienceNetworkInitializeHelper.initialize(this)
    }

    private fun checkUserType() {
        val userInteractor = get<UserInteractor>()
        val abInteractor = get<AbInteractor>()
        // The coroutine is tied to no lifecycle. It runs getScrollType and then updateUserType, in
        // that order.
        GlobalScope.launch {
            abInteractor.getScrollType()
            userInteractor.updateUserType()
        }
    }

    @Suppress("DEPRECATION")
    private fun isProcess(name: String): Boolean {
        val detectedProcessName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            getProcessNameForLowerApi()
        }
        Timber.d("detectedProcessName=$detectedProcessName")
        // If the package name is com.obnotra.video and the name is "Metrica", only
        // "com.obnotra.video:Metrica" matches. A null process name never matches.
        return detectedProcessName == applicationContext.packageName + ":" + name
    }

    @SuppressLint("PrivateApi")
    private fun getProcessNameForLowerApi(): String? {
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val method = clazz.getDeclaredMethod("currentProcessName")
            return method.invoke(null) as String
        } catch (ignored: Exception) {
        }
        // Any reflection failure ends here with null, including a null result that fails the
        // String cast, so isProcess returns false.
        return null
    }
}
