package com.obnotra.video.presentation.feature.termsOrPrivacy

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * On API 21–22 returns a context created with a fresh configuration for the WebView,
 * otherwise the context itself.
 */
internal fun Context.getLollipopFixWebView(): Context {
    // The range is inclusive, so only levels 21 and 22 get a new context. All other levels get the
    // receiver unchanged.
    return if (Build.VERSION.SDK_INT in 21..22) {
        createConfigurationContext(Configuration())
    } else {
        this
    }
}
