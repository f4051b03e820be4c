/*
 * Builds a RecyclerView adapter delegate that renders ChannelVideoDvo rows inside a list of
 * IAdapterComparableItem. Click listeners and the popup menu are set up once per created view
 * holder and read the currently bound `item` when clicked, so they follow the row as it is
 * recycled. `bind` reloads the thumbnail and texts each time a row is bound, and user actions
 * leave through the passed-in callbacks.
 */
package com.obnotra.video.presentation.feature.channelDetail.adapterDelegate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.appcompat.widget.PopupMenu

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import com.obnotra.video.R
import com.obnotra.video.presentation.feature.channelDetail.ChannelVideoDvo

import kotlinx.android.synthetic.main.item_channel_detail_video.*

import org.koin.core.context.GlobalContext

fun channelVideoAdapter(
    onComplainClicked: (ChannelVideoDvo) -> Unit,
    onSaveClicked: (ChannelVideoDvo) -> Unit,
    onItemClick: (ChannelVideoDvo) -> Unit,
    onCopyLinkClicked: (ChannelVideoDvo) -> Unit
): AdapterDelegate<List<IAdapterComparableItem>> = adapterDelegateLayoutContainer<ChannelVideoDvo, IAdapterComparableItem>(R.layout.item_channel_detail_video) {
    itemView.setOnClickListener {
        onItemClick.invoke(item)
    }

    // One menu per view holder, anchored to the overflow button and reused for every item this
    // holder later shows.
    val popupMenu = PopupMenu(itemView.context, video_more)
    popupMenu.inflate(R.menu.menu_video_channel_popup)

    popupMenu.setOnMenuItemClickListener {
        // Returning true marks the click as handled; ids not listed here return false and are left
        // unhandled.
        when (it.itemId) {
            R.id.saveVideo -> {
                onSaveClicked(item)
                true
            }
            R.id.copyLink -> {
                onCopyLinkClicked(item)
                true
            }
            else -> false
        }
    }

    video_more.setOnClickListener {
        popupMenu.show()
    }

    // Runs on every bind, so each field is overwritten and no text or image from a recycled row's
    // previous item remains.
    bind {
        // Glide is bound to the application context provided by Koin
        Glide.with(GlobalContext.get().get<Context>())
            .load(item.image)
            .placeholder(itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder))
            .error(null as Drawable?)
            .transform(MultiTransformation(listOf<Transformation<Bitmap>>(CenterCrop())))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(image)
        title.text = item.title
        sub_title.text = item.description
        date_and_views.text = item.dateAndViewsText
    }
}
