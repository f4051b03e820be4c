/*
 * Parcelable launch argument for the topics screen, optionally carrying a comment launcher value
 * that defaults to null.
 */
package com.obnotra.video.presentation.feature.auth.topics

import android.os.Parcelable

import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TopicLauncherDvo(
        val commentLauncherDvo: CommentLauncherDvo? = null
) : Parcelable
