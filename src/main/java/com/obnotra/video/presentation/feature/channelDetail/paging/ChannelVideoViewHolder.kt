/*
 * Binds one video row in a channel's list: a center-cropped thumbnail, the title, the description,
 * the date and view text, and a popup menu. It sends clicks to the callbacks given at
 * construction. A tap on the row goes to onItemClick, and the popup's save and copy-link entries
 * go to onSaveClicked and onCopyLinkClicked, each with the item bound at that moment.
 */
package com.obnotra.video.presentation.feature.channelDetail.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import com.obnotra.video.presentation.feature.channelDetail.ChannelVideoDvo

import org.koin.core.context.GlobalContext

class ChannelVideoViewHolder(
    view: View,
    val onComplainClicked: (ChannelVideoDvo) -> Unit,
    val onSaveClicked: (ChannelVideoDvo) -> Unit,
    val onItemClick: (ChannelVideoDvo) -> Unit,
    val onCopyLinkClicked: (ChannelVideoDvo) -> Unit,
) : RecyclerView.ViewHolder(view) {

    /**
     * Each call builds a new popup and new click listeners that capture this item, so a recycled
     * row never reports the video it showed before.
     */
    fun bind(item: ChannelVideoDvo) {
        val placeholder = itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder)
        // Glide is started with the Context provided by Koin
        val context: Context = GlobalContext.get().get()
        // The list holds only CenterCrop, so the thumbnail is cropped to fill the image view and
        // keeps square corners.
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        transformations.addAll(emptyList())
        Glide.with(context)
            .load(item.image)
            .placeholder(placeholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.findViewById<AppCompatImageView>(R.id.image))
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.sub_title).text = item.description
        itemView.findViewById<TextView>(R.id.date_and_views).text = item.dateAndViewsText

        // The popup is anchored to the more button, so it opens next to that button and not next
        // to the whole row.
        val popup = PopupMenu(itemView.context, itemView.findViewById<AppCompatImageView>(R.id.video_more))
        popup.inflate(R.menu.menu_video_channel_popup)
        // Returns true only for the two handled entries; any other menu id yields false, which
        // tells PopupMenu the click was not consumed.
        popup.setOnMenuItemClickListener {
            var result = true
            when (it.itemId) {
                R.id.saveVideo -> onSaveClicked(item)
                R.id.copyLink -> onCopyLinkClicked(item)
                else -> result = false
            }
            result
        }
        itemView.findViewById<AppCompatImageView>(R.id.video_more).setOnClickListener {
            popup.show()
        }

        // A tap anywhere on the row outside the more button opens the bound video.
        itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
