/*
 * Starts the Audience Network ads SDK and logs the message of its init result; initialize skips
 * the call when the SDK already reports itself initialized, and passes a new helper as the init
 * listener.
 */
package com.obnotra.video.presentation.feature.ad

import android.content.Context
import com.facebook.ads.AudienceNetworkAds
import timber.log.Timber

class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {

  companion object {

    internal fun initialize(context: Context) {
      if (!AudienceNetworkAds.isInitialized(context)) {
        AudienceNetworkAds
          .buildInitSettings(context)
          .withInitListener(AudienceNetworkInitializeHelper())
          .initialize()
      }
    }
  }

  override fun onInitialized(result: AudienceNetworkAds.InitResult) {
    Timber.d(
      "AudienceNetworkAds onInitialized() called with: result = [" + result.message + "]"
    )
  }
}
