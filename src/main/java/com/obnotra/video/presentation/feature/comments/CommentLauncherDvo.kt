/*
 * Carries a video id and optional comment text through a Parcel, written and read in the same
 * order. A null comment is kept as null, but a null videoId makes the !! read throw.
 */
package com.obnotra.video.presentation.feature.comments

import android.os.Parcel
import android.os.Parcelable

data class CommentLauncherDvo(
    val videoId: String,
    val comment: String? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(comment)
    }

    companion object CREATOR : Parcelable.Creator<CommentLauncherDvo> {
        override fun createFromParcel(parcel: Parcel): CommentLauncherDvo {
            return CommentLauncherDvo(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<CommentLauncherDvo?> {
            return arrayOfNulls(size)
        }
    }
}
