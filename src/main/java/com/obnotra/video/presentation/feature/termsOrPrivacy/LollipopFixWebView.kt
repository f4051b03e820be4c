/*
 * A WebView subclass that passes its context through getLollipopFixWebView in every constructor
 * before handing it to WebView. On API 21–22 that gives the view a context built on an empty
 * Configuration.
 */
package com.obnotra.video.presentation.feature.termsOrPrivacy

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixWebView : WebView {
    constructor(context: Context) : this(context.getLollipopFixWebView(), null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context.getLollipopFixWebView(), attrs, 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context.getLollipopFixWebView(), attrs, defStyleAttr
    ) {
        // Focusable in touch mode lets the page take focus when tapped, not only through a
        // keyboard or D-pad.
        isFocusable = true
        isFocusableInTouchMode = true
    }
}

/**
 * On API 21–22 returns a context created with a fresh configuration for the WebView,
 * otherwise the context itself.
 */
internal fun Context.getLollipopFixWebView(): Context {
    return if (Build.VERSION.SDK_INT in 21..22) {
        createConfigurationContext(Configuration())
    } else {
        this
    }
}
