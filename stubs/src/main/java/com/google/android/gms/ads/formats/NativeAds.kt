// Stand-in for the Google Mobile Ads SDK's native ad formats: a fixed plain ad and the views that show it.
package com.google.android.gms.ads.formats

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class UnifiedNativeAd internal constructor(
    val headline: String,
    val body: String,
    val callToAction: String,
    val icon: Image,
    val mediaContent: Drawable,
) {
    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }

    class Image internal constructor(val drawable: Drawable)

    companion object {
        internal fun placeholder(context: Context): UnifiedNativeAd {
            val density = context.resources.displayMetrics.density
            fun box(color: Int, widthDp: Int, heightDp: Int) = GradientDrawable().apply {
                setColor(color)
                setSize((widthDp * density).toInt(), (heightDp * density).toInt())
            }
            return UnifiedNativeAd(
                headline = "Sample ad",
                body = "A plain advertisement.",
                callToAction = "Open",
                icon = Image(box(Color.rgb(0x42, 0x85, 0xF4), 48, 48)),
                mediaContent = box(Color.rgb(0x9E, 0x9E, 0x9E), 320, 180),
            )
        }
    }
}

class UnifiedNativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Reading any of these views before it is set throws UninitializedPropertyAccessException
     * here, whereas the SDK's getters give null.
     */
    lateinit var headlineView: View
    lateinit var bodyView: View
    lateinit var callToActionView: View
    lateinit var iconView: View
    lateinit var mediaView: MediaView

    /** The stand-in tracks no clicks or impressions. */
    fun setNativeAd(ad: UnifiedNativeAd) {}
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val image = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    fun setMediaContent(content: Drawable) = image.setImageDrawable(content)

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        image.scaleType = scaleType
    }
}
