/*
 * Binds the channel header row: a circular channel image loaded with Glide, the name, the
 * subscription count and a subscribe toggle. Each user toggle is passed to onSubscribeClicked with
 * the bound item and the new checked state.
 */
package com.obnotra.video.presentation.feature.channelDetail.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailDvo

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

import org.koin.core.context.GlobalContext

class ChannelDetailViewHolder(
    view: View,
    val onSubscribeClicked: (ChannelDetailDvo, Boolean) -> Unit,
) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up on every call, so a recycled holder gets new texts, a new image request
     * and a new toggle listener each time it is bound.
     */
    fun bind(item: ChannelDetailDvo) {
        val placeholder = itemView.context.getDrawableCompat(R.drawable.ic_image_placeholder)
        // Glide is started with the Context provided by Koin
        val context: Context = GlobalContext.get().get()
        // CenterCrop fills a square first, then the wasabeef transformation cuts that square to a
        // circle, because MultiTransformation applies the list in order.
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
        // The cast picks the Drawable overload of error, which a bare null could not do because
        // several overloads would match.
        Glide.with(context)
            .load(item.image)
            .placeholder(placeholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.findViewById<AppCompatImageView>(R.id.channel_detail_image))

        itemView.findViewById<AppCompatTextView>(R.id.channel_title).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.subscription_count).text = item.subscriptionCountText
        // The previous item's listener is cleared first, so setting the state does not reach it.
        itemView.findViewById<AppCompatToggleButton>(R.id.channel_subscribe).setOnCheckedChangeListener(null)
        itemView.findViewById<AppCompatToggleButton>(R.id.channel_subscribe).isChecked = item.isSubscribe
        // The listener captures this call's item, so a click reports the channel now shown and not
        // the one this holder showed before.
        itemView.findViewById<AppCompatToggleButton>(R.id.channel_subscribe).setOnCheckedChangeListener { _, isChecked ->
            onSubscribeClicked(item, isChecked)
        }
    }
}
