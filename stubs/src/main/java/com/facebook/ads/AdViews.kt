// Stand-in for the Facebook Audience Network SDK's ad views: plain containers the app's layouts fill.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

/** An empty slot: the stand-in offers no ad choices. */
class AdOptionsView(context: Context, ad: NativeAdBase, layout: NativeAdLayout) : FrameLayout(context)
