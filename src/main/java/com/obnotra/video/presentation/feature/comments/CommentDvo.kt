/*
 * Holds one comment row for an adapter list: its styled display text, its replies keyed by id, and
 * a mutable counter for reply paging, and lets the row travel through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, because a Parcel has no field
 * names and is read back in sequence. Booleans are stored as ints, 1 for true and 0 for false.
 */
package com.obnotra.video.presentation.feature.comments

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

data class CommentDvo(
    val id: String,
    val avatar: String,
    val userName: String,
    val text: CharSequence,
    val innerComments: HashMap<String, InnerCommentDvo>,
    val lastInnerCommentPage: AtomicInteger,
    val replyCount: Int,
    val isLiked: Boolean,
    val likeCount: Int,
    val userId: String,
    val isCanEdit: Boolean,
    val commentText: String
) : IAdapterItem, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(avatar)
        parcel.writeString(userName)
        // TextUtils writes the CharSequence together with its supported spans, so the bold name
        // and colours survive. It must be read back with TextUtils.CHAR_SEQUENCE_CREATOR at the
        // same position.
        TextUtils.writeToParcel(text, parcel, 0)
        // The entry count goes first, so the reader knows how many key/reply pairs follow. For
        // example, two replies produce 2, key1, reply1, key2, reply2.
        parcel.writeInt(innerComments.size)
        innerComments.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeParcelable(value, 0)
        }
        // The counter is written with Java serialization. The restored AtomicInteger is a new
        // object carrying the value it had when written.
        parcel.writeSerializable(lastInnerCommentPage)
        parcel.writeInt(replyCount)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(likeCount)
        parcel.writeString(userId)
        parcel.writeInt(if (isCanEdit) 1 else 0)
        parcel.writeString(commentText)
    }

    companion object CREATOR : Parcelable.Creator<CommentDvo> {
        override fun createFromParcel(parcel: Parcel): CommentDvo {
            return CommentDvo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readInt().let { count ->
                    HashMap<String, InnerCommentDvo>(count).apply {
                        // The map is sized to the stored count. Each pass reads a key, then its
                        // reply, matching the write loop.
                        repeat(count) {
                            // Both reads use !!, so a null key or reply in the parcel throws
                            // instead of producing a partial map.
                            put(parcel.readString()!!, parcel.readParcelable<InnerCommentDvo>(InnerCommentDvo::class.java.classLoader)!!)
                        }
                    }
                },
                parcel.readSerializable() as AtomicInteger,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CommentDvo?> {
            return arrayOfNulls(size)
        }
    }
}
