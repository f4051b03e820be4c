/*
 * Carries a home behavior and a view-pager flag through Android parcels, for example inside
 * intents or bundles. The behavior is written as a nested parcelable and then the flag as an int,
 * and the parcel constructor reads them back in that same order.
 */
package com.obnotra.video.presentation.feature.home.dvo

import android.os.Parcel
import android.os.Parcelable
import com.obnotra.video.presentation.feature.home.HomeBehavior
import com.obnotra.video.presentation.feature.home.HomeBehaviorImpl

/**
 * Home item launcher.
 *
 * @property behavior      User behavior for home item.
 * @property isViewPager   Whether the content is shown in a view pager.
 */
data class HomeLauncher(val behavior: HomeBehavior = HomeBehaviorImpl(), val isViewPager: Boolean = true) : Parcelable {
    /**
     * The non-null assertion means a parcel holding a null behavior throws instead of falling back
     * to HomeBehaviorImpl.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<HomeBehavior>(HomeLauncher::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(behavior, flags)
        // The flag is written as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (isViewPager) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeLauncher> {
        override fun createFromParcel(parcel: Parcel): HomeLauncher {
            return HomeLauncher(parcel)
        }

        override fun newArray(size: Int): Array<HomeLauncher?> {
            return arrayOfNulls(size)
        }
    }
}
