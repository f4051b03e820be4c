/*
 * Builds an adapter delegate that inflates item_profile_comments for each ProfileCommentsDvo in a
 * list of IAdapterItem, and passes clicks on the whole row to the caller's callback. On each bind
 * it loads the video image with Glide into a center-cropped view with rounded corners, then fills
 * in the comment and title texts.
 */
package com.obnotra.video.presentation.feature.profile.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.bridatia.pack.presentation.ext.toPx
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

import com.obnotra.video.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.koin.core.context.GlobalContext

fun profileCommentsAdapter(
    onItemClicked: (ProfileCommentsDvo) -> Unit
): AdapterDelegate<List<IAdapterItem>> = adapterDelegateLayoutContainer<ProfileCommentsDvo, IAdapterItem>(
    R.layout.item_profile_comments
) {
    // The listener is set once per view holder and reads item when the click happens, so it
    // reports whichever item is bound at that moment.
    itemView.setOnClickListener { onItemClicked(item) }

    bind {
        // Views are looked up again on every bind rather than being kept in the holder.
        val ivImage: ImageView = containerView.findViewById(R.id.item_profile_comments_image)
        val placeholder = context.getDrawableCompat(R.drawable.ic_video_placeholder)
        // Glide is driven by the application context from Koin, not the item view's context
        val appContext = GlobalContext.get().get<Context>()
        // Cropping runs before rounding, so the corners are cut from the filled frame; the radius
        // of 10 goes through toPx, with a margin of 0 on all corners.
        val transformations = listOf<Transformation<Bitmap>>(
            CenterCrop(),
            RoundedCornersTransformation(10.toPx(appContext), 0, RoundedCornersTransformation.CornerType.ALL)
        )
        Glide.with(appContext)
            .load(item.videoImage)
            .placeholder(placeholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(ivImage)
        val tvMyComment: TextView = containerView.findViewById(R.id.item_profile_comments_text)
        tvMyComment.text = item.comment
        val tvOtherComment: TextView = containerView.findViewById(R.id.item_profile_comments_title)
        tvOtherComment.text = item.title
    }
}
