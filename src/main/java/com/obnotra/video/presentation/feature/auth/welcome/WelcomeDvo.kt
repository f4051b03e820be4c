/*
 * Carries the welcome screen's settings as a parcelable value: an optional comments launcher, the
 * info text resource, and whether back is shown.
 */
package com.obnotra.video.presentation.feature.auth.welcome

import android.os.Parcelable
import com.obnotra.video.R
import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WelcomeDvo(
    val commentsLauncherDvo: CommentLauncherDvo? = null,
    val infoText: Int = R.string.manage_your_account_and_bookmarks_list_watch_videos_and_more,
    val isBackVisible: Boolean = false
) : Parcelable
