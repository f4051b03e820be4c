/*
 * Singleton holding feature flags fixed in code. emailAuth is currently disabled.
 */
package com.obnotra.video.domain

object FeatureToggle {

    val emailAuth = Feature(isEnabled = false)
}
