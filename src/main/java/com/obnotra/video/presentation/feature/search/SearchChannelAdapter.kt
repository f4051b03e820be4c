/*
 * Binds one channel row in the search results: it loads the avatar as a circular image, fills in
 * the title and subscriber count text, and sets the subscribe toggle from the item. User toggles
 * and row taps go to the two constructor callbacks. isForViewType decides which list items this
 * delegate handles, and onBind runs for each row shown.
 */
package com.obnotra.video.presentation.feature.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.autoDispose.view.getAutoDisposeScope
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.ext.checkedChanges
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.android.synthetic.main.item_search_channel.*
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

class SearchChannelAdapter(
        val onClicked: (SearchChannelDvo) -> Unit,
        val onSubscribe: (SearchChannelDvo, Boolean) -> Unit
) : KDelegateAdapter<SearchChannelDvo>() {

    override val layoutId = R.layout.item_search_channel

    /**
     * True only when the item at this position is a SearchChannelDvo, and the position must lie
     * within items.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is SearchChannelDvo
    }

    override fun onBind(item: SearchChannelDvo, viewHolder: KViewHolder) {
        with(viewHolder) {
            // Glide is bound to the application context from Koin; the avatar is cropped to a circle
            val glideContext: Context = GlobalContext.get().get()
            // MultiTransformation applies these in list order, so the image is first
            // center-cropped to the view and then cut to a circle.
            val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
            transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
            Glide.with(glideContext)
                    .load(item.avatar)
                    .placeholder(itemView.context.getDrawableCompat(R.drawable.ic_image_placeholder))
                    .error(null as Drawable?)
                    .transform(MultiTransformation(transformations))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(item_search_channel_image)
            item_search_channel_title.text = item.title
            item_search_channel_subscribe_count.text = item.subscribeCountText
            item_search_channel_subscribe.isChecked = item.isSubscribe
            // drop(1) discards the first emission, so only toggles made after binding reach
            // onSubscribe, along with the bound item and the new checked state.
            item_search_channel_subscribe.checkedChanges()
                    .drop(1)
                    .onEach { onSubscribe(item, it) }
                    .launchIn(itemView.getAutoDisposeScope())
            // The listener is replaced on every bind, so a tap always reports the item last bound
            // to this holder.
            itemView.setOnClickListener { onClicked(item) }
        }
    }
}
