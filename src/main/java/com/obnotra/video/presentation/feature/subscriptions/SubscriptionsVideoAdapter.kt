/*
 * Binds a video item of a subscribed channel by loading its image into the row with Glide and
 * reporting taps through the supplied callback. The composite adapter machinery picks this
 * delegate for any VideoDvo item.
 */
package com.obnotra.video.presentation.feature.subscriptions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import kotlinx.android.synthetic.main.item_subscription_channel_video.*
import org.koin.core.context.GlobalContext

class SubscriptionsVideoAdapter(
    val onVideoClicked: (VideoDvo) -> Unit
) : KDelegateAdapter<VideoDvo>() {

    override val layoutId: Int = R.layout.item_subscription_channel_video

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is VideoDvo

    override fun onBind(item: VideoDvo, viewHolder: KViewHolder) {
        with(viewHolder) {
            // Glide is started with the Context that Koin provides rather than the view's context,
            // so the load is not tied to the fragment's lifecycle.
            val context = GlobalContext.get().get<Context>()
            Glide.with(context)
                .load(item.image)
                .placeholder(itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder))
                .error(null as Drawable?)
                .transform(MultiTransformation(mutableListOf<Transformation<Bitmap>>(CenterCrop()) + emptyList()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(image)
            // The listener is set again on every bind, so a recycled holder always reports the
            // item it currently shows.
            itemView.setOnClickListener { onVideoClicked(item) }
        }
    }
}
