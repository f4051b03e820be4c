/*
 * Parcelable contract giving a screen title, an optional video id and a back-visibility flag.
 */
package com.obnotra.video.presentation.feature.home

import android.os.Parcelable

interface HomeBehavior : Parcelable {
    fun title(): String

    val videoId: String? get() = null

    val isBackVisible: Boolean
}
