package com.obnotra.video.presentation.feature.termsOrPrivacy

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixWebView : WebView {
    /**
     * Every constructor runs the context through getLollipopFixWebView() before it reaches
     * WebView.
     */
    constructor(context: Context) : this(context.getLollipopFixWebView(), null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context.getLollipopFixWebView(), attrs, 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context.getLollipopFixWebView(), attrs, defStyleAttr
    ) {
        // Lets the view take focus from a touch as well as from key navigation.
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
