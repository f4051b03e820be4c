package com.obnotra.video.presentation.feature.home.dvo

import android.os.Parcel
import android.os.Parcelable

/**
 * DVO for channel info.
 *
 * @property id            Channel id.
 * @property name          Channel name.
 * @property avatar        Channel avatar link.
 * @property isSubscribe   Is user subscribe on current channel.
 */
data class ChannelDvo(
    val id: String,
    val name: String,
    val avatar: String,
    val isSubscribe: Boolean
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; the !! calls throw if a string
     * slot held null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
        // Stored as 1 or 0; the constructor reads any nonzero value as true.
        parcel.writeInt(if (isSubscribe) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelDvo> {
        override fun createFromParcel(parcel: Parcel): ChannelDvo {
            return ChannelDvo(parcel)
        }

        override fun newArray(size: Int): Array<ChannelDvo?> {
            return arrayOfNulls(size)
        }
    }
}
