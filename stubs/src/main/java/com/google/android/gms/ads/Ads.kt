// Stand-in for the Google Mobile Ads SDK (AdMob): no ad service; loads deliver a plain native ad and a plain banner.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError(code=$code, message=$message)"
}

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError?) {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

class AdLoader private constructor(
    private val context: Context,
    private val nativeListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener?,
) {
    /** True while a batch is being handed out, false when its last ad is delivered. */
    var isLoading = false
        private set

    fun loadAds(request: AdRequest, count: Int) {
        for (i in 1..count) {
            isLoading = i < count
            nativeListener?.onUnifiedNativeAdLoaded(UnifiedNativeAd.placeholder(context))
        }
        isLoading = false
    }

    class Builder(private val context: Context, adUnitId: String) {
        private var nativeListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null

        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = apply { nativeListener = listener }

        fun withAdListener(listener: AdListener) = this

        fun build() = AdLoader(context, nativeListener)
    }
}

/** A banner: a solid box of the ad size with a fixed word in it. */
class AdView(context: Context) : FrameLayout(context) {

    var adUnitId: String? = null

    var adListener: AdListener? = null

    private var adSize = AdSize.BANNER

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {
        val density = resources.displayMetrics.density
        removeAllViews()
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
        minimumWidth = (adSize.width * density).toInt()
        minimumHeight = (adSize.height * density).toInt()
        addView(TextView(context).apply {
            text = "Advertisement"
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        adListener?.onAdLoaded()
    }
}
