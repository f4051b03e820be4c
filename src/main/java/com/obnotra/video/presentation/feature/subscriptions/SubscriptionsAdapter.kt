/*
 * Binds each channel row: it loads the channel icon through Glide, shows the title and subscriber
 * text, fills a nested horizontal list of videos, and routes taps to the three constructor
 * callbacks. onCreated gives the row view its nested video adapter and spacing, and that adapter's
 * taps read the channel from the row view's tag, which onBind sets on every bind. The subscribe
 * switch's tag holds the Job of its current checked-state collector, so a rebind cancels the old
 * collector before setting the new state and starting another.
 */
package com.obnotra.video.presentation.feature.subscriptions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.autoDispose.view.getAutoDisposeScope
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.HorizontalSpaceItemDecoration
import com.obnotra.video.presentation.utils.ext.checkedChanges
import com.obnotra.video.presentation.utils.ext.setItems
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.android.synthetic.main.item_subscription.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

class SubscriptionsAdapter(
    val onChannelClicked: (ChannelDvo) -> Unit,
    val onSubscribeClicked: (ChannelDvo, Boolean) -> Unit,
    val onVideoClicked: (VideoDvo, ChannelDvo) -> Unit
) : KDelegateAdapter<ChannelDvo>() {
    override val layoutId = R.layout.item_subscription

    /**
     * Claims a position only when its item is a ChannelDvo, so this delegate handles channel rows
     * only.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is ChannelDvo
    }

    override fun onBind(item: ChannelDvo, viewHolder: KViewHolder) {
        // The nested video adapter built in onCreated reads this tag when a video is tapped, so it
        // must be reset on every bind or a recycled row would report the previous channel.
        viewHolder.itemView.tag = item
        val placeholder = viewHolder.itemView.context.getDrawableCompat(R.drawable.ic_image_placeholder)
        // Glide is given a Context taken from the global Koin container rather than from the view,
        // so Koin must be started before any row binds.
        val glideContext: Context = GlobalContext.get().get()
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        // Runs after CenterCrop, so the image is first cropped to fill and then cut to a circle,
        // with a border size and color of 0.
        transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
        Glide.with(glideContext)
            .load(item.image)
            .placeholder(placeholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(viewHolder.item_subscriptions_icon)
        viewHolder.item_subscriptions_title.text = item.title
        viewHolder.item_subscriptions_subtitle.text = item.subscriptionCountText
        // The collector of the previous bind is stopped first, so neither setting the state nor a
        // tap reaches it with its channel.
        (viewHolder.channel_subscribe.tag as? Job)?.cancel()
        // Set after the old collector is cancelled and before the new one starts, so this
        // programmatic change triggers no subscribe callback.
        viewHolder.channel_subscribe.isChecked = item.isSubscribe
        viewHolder.list.setItems(item.videoList)
        listOf<View>(
            viewHolder.channel_text_container,
            viewHolder.item_subscriptions_icon
        ).forEach {
            // Each listener captures this bind's item and is replaced on the next bind, so the
            // icon and the text both open the current channel.
            it.setOnClickListener {
                onChannelClicked(item)
            }
        }
        // skip the current checked state emitted on subscription
        viewHolder.channel_subscribe.tag = viewHolder.channel_subscribe.checkedChanges()
            .drop(1)
            .onEach { isSelected ->
                onSubscribeClicked(item, isSelected)
            }.launchIn(viewHolder.itemView.getAutoDisposeScope())
    }

    override fun onCreated(view: View) {
        super.onCreated(view)
        // Each row view gets its own nested adapter, and onBind only passes it new videos through
        // setItems.
        val listAdapter = CompositeAdapter.Builder()
            .add(
                SubscriptionsVideoAdapter { video ->
                    view.tag
                        .let { it as? ChannelDvo }
                        ?.let { onVideoClicked(video, it) }
                }
            )
            .build()
        view.findViewById<RecyclerView>(R.id.list)
            .adapter = listAdapter
        view.findViewById<RecyclerView>(R.id.list)
            .addItemDecoration(
                HorizontalSpaceItemDecoration(
                    dp = 4
                )
            )
    }
}
