/*
 * Carries the id of the user whose profile is opened, as a hand-written Parcelable. Only userId is
 * written and read, so any new field must be added to writeToParcel and createFromParcel in the
 * same order.
 */
package com.obnotra.video.presentation.feature.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileLauncher(
    val userId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProfileLauncher> {
        override fun createFromParcel(parcel: Parcel): ProfileLauncher {
            // The !! throws if the parcel holds null here; writeToParcel always writes the
            // non-null userId.
            return ProfileLauncher(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileLauncher?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileLauncher> = Creator()
    }
}
