/*
 * Immutable model for one nested comment row, which InnerCommentAdapter binds to its views and
 * reports back through its callbacks.
 */
package com.obnotra.video.presentation.feature.comments

import android.os.Parcelable
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InnerCommentDvo(val id: String,
                           val avatar: String,
                           val userName: String,
                           val text: CharSequence,
                           val isShowed: Boolean,
                           val isLiked: Boolean,
                           val likeCount: Int,
                           val userId: String,
                           val isCanEdit: Boolean,
                           val commentText: String
) : IAdapterItem, Parcelable
