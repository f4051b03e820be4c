package com.obnotra.video.presentation.feature.home.dvo

import android.os.Parcel
import android.os.Parcelable
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.presentation.feature.comments.CommentDvo

/**
 * DVO class that contains data for a video on the home feed.
 *
 * @property id               Content id.
 * @property channel          Channel information.
 * @property name             Content name.
 * @property hashtag          Content hashtag.
 * @property hashTags         Content hashtags.
 * @property videoUrl         Content url.
 * @property videoPreview     Content preview url.
 * @property isLiked          Is content like by user.
 * @property likeCount        Count of likes.
 * @property commentCount     Count of comments.
 * @property shareCount       Count of shares.
 * @property isFavorite       Is content save to favorite.
 * @property description      Description of the content.
 * @property dayAndViewInfo   Date of upload vide and view count.
 * @property lastComment      Last comment on the content.
 * @property deepLink         Content deep link.
 */
data class HomeVideoDvo(
    val id: String,
    val channel: ChannelDvo,
    val name: String,
    val hashtag: String,
    val hashTags: List<String>,
    val videoUrl: String,
    val videoPreview: String,
    val isLiked: Boolean,
    val likeCount: String,
    val commentCount: String,
    val shareCount: String,
    val isFavorite: Boolean,
    val description: String,
    val dayAndViewInfo: String,
    val lastComment: CommentDvo,
    val deepLink: String
) : IAdapterItem, Parcelable {

    // Parcelable

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ChannelDvo.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        CommentDvo.createFromParcel(parcel),
        parcel.readString()!!
    )

    /**
     * Write order must match the Parcel constructor field for field; a parcel carries no names, so
     * one moved write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Written inline with no class-name prefix, so the constructor must read it with
        // ChannelDvo.createFromParcel, not readParcelable.
        channel.writeToParcel(parcel, 0)
        parcel.writeString(name)
        parcel.writeString(hashtag)
        // Paired with createStringArrayList; an empty list comes back empty.
        parcel.writeStringList(hashTags)
        parcel.writeString(videoUrl)
        parcel.writeString(videoPreview)
        // Booleans travel as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (isLiked) 1 else 0)
        // Counts are already-formatted strings, not numbers.
        parcel.writeString(likeCount)
        parcel.writeString(commentCount)
        parcel.writeString(shareCount)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(dayAndViewInfo)
        // Read back at this same position by CommentDvo.createFromParcel, so it must stay between
        // dayAndViewInfo and deepLink.
        lastComment.writeToParcel(parcel, 0)
        parcel.writeString(deepLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeVideoDvo> {
        override fun createFromParcel(parcel: Parcel): HomeVideoDvo {
            return HomeVideoDvo(parcel)
        }

        override fun newArray(size: Int): Array<HomeVideoDvo?> {
            return arrayOfNulls(size)
        }
    }
}
