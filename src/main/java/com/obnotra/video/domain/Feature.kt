/*
 * Holds a single on/off flag. FeatureToggle uses it for its toggles.
 */
package com.obnotra.video.domain

data class Feature(val isEnabled: Boolean)
