// Stand-in for the Facebook Audience Network SDK: no ad service; every load answers at once with plain ads.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.view.View

object AudienceNetworkAds {
    private var initialized = false

    interface InitListener {
        fun onInitialized(result: InitResult)
    }

    class InitResult(val message: String)

    class InitSettingsBuilder internal constructor() {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener) = apply { this.listener = listener }

        /**
         * Unlike the SDK, which initializes in the background and calls the listener later, this
         * stub sets the flag and calls the listener at once, before initialize returns.
         */
        fun initialize() {
            initialized = true
            listener?.onInitialized(InitResult("Initialized (stand-in)"))
        }
    }

    @JvmStatic
    fun isInitialized(context: Context) = initialized

    @JvmStatic
    fun buildInitSettings(context: Context) = InitSettingsBuilder()
}

interface Ad

class AdError(val errorCode: Int, val errorMessage: String?)

interface NativeAdListener {
    fun onMediaDownloaded(p0: Ad?)
    fun onError(p0: Ad?, p1: AdError?)
    fun onAdLoaded(p0: Ad?)
    fun onAdClicked(p0: Ad?)
    fun onLoggingImpression(p0: Ad?)
}

/** A plain ad: a title, a body and a call to action; its media views get solid colours. */
abstract class NativeAdBase : Ad {
    val advertiserName: String? = "Sample ad"
    val adBodyText: String? = "A plain advertisement."
    val adSocialContext: String? = "Sponsored"
    val adCallToAction: String? = "Open"

    fun hasCallToAction() = true

    /** The stand-in tracks no clicks or impressions. */
    fun unregisterView() {}

    fun registerViewForInteraction(view: View, icon: MediaView, clickableViews: List<View?>?) {
        icon.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4))
    }
}

class NativeAd(context: Context, placementId: String) : NativeAdBase() {
    fun registerViewForInteraction(view: View, media: MediaView, icon: MediaView, clickableViews: List<View?>?) {
        media.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E))
        registerViewForInteraction(view, icon, clickableViews)
    }
}

class NativeBannerAd(context: Context, placementId: String) : NativeAdBase() {
    class LoadAdConfig internal constructor(val listener: NativeAdListener?)

    class LoadConfigBuilder internal constructor() {
        private var listener: NativeAdListener? = null

        fun withAdListener(listener: NativeAdListener) = apply { this.listener = listener }

        fun build() = LoadAdConfig(listener)
    }

    fun buildLoadAdConfig() = LoadConfigBuilder()

    /**
     * The listener hears onAdLoaded at once, inside this call, and never any other callback; the
     * SDK answers later, after a network load.
     */
    fun loadAd(config: LoadAdConfig) {
        config.listener?.onAdLoaded(this)
    }
}

/** Loads as many plain native ads as asked for and hands them out in turn. */
class NativeAdsManager(private val context: Context, private val placementId: String, private val count: Int) {
    interface Listener {
        fun onAdsLoaded()
        fun onAdError(p0: AdError?)
    }

    private var listener: Listener? = null
    private var ads = emptyList<NativeAd>()
    private var next = 0

    val isLoaded get() = ads.isNotEmpty()

    val uniqueNativeAdCount get() = ads.size

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun loadAds() {
        ads = List(count) { NativeAd(context, placementId) }
        listener?.onAdsLoaded()
    }

    fun nextNativeAd(): NativeAd? = ads.getOrNull(next++)
}
