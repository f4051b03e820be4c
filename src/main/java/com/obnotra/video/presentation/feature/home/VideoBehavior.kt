/*
 * Variant that shows back and takes its title from a Koin-injected Context, while videoId keeps
 * the interface's null default. It carries no data, so parceling writes just a marker int.
 */
package com.obnotra.video.presentation.feature.home

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.obnotra.video.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VideoBehavior : HomeBehavior, KoinComponent {

    private val context: Context by inject()

    override fun title(): String = context.getString(R.string.video)

    override fun describeContents(): Int = 0

    override val isBackVisible: Boolean get() = true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<VideoBehavior> {

        override fun createFromParcel(parcel: Parcel): VideoBehavior? {
            // The 1 written by writeToParcel yields a fresh instance, and a zero reads back as
            // null.
            return if (parcel.readInt() != 0) VideoBehavior() else null
        }

        override fun newArray(size: Int): Array<VideoBehavior?> {
            return arrayOfNulls(size)
        }
    }
}
