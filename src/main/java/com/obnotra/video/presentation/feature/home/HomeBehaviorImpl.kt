/*
 * Home variant of the behavior: it takes its title from a string resource through a Koin-injected
 * Context, keeps back hidden, and holds only the optional first video id. That id is the only
 * state written to and restored from a Parcel.
 */
package com.obnotra.video.presentation.feature.home

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.obnotra.video.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeBehaviorImpl(
    private val firstVideoId: String? = null
) : HomeBehavior, KoinComponent {

    private val context: Context by inject()

    override fun title(): String = context.getString(R.string.home)

    override val videoId: String? get() = firstVideoId

    override fun describeContents(): Int = 0

    override val isBackVisible: Boolean get() = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstVideoId)
    }

    companion object CREATOR : Parcelable.Creator<HomeBehaviorImpl> {
        /**
         * writeString accepts null and readString returns it, so a missing id round-trips as null.
         */
        override fun createFromParcel(parcel: Parcel) = HomeBehaviorImpl(parcel.readString())

        override fun newArray(size: Int): Array<HomeBehaviorImpl?> = arrayOfNulls(size)
    }
}
