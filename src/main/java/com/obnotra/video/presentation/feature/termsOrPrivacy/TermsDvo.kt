/*
 * Parcelable screen arguments: which document to show, whether the agree button appears, and a
 * value passed on after agreeing.
 */
package com.obnotra.video.presentation.feature.termsOrPrivacy

import android.os.Parcelable
import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TermsDvo(
    val isTerms: Boolean,
    val buttonVisible: Boolean,
    val commentLauncherDvo: CommentLauncherDvo? = null
) : Parcelable
