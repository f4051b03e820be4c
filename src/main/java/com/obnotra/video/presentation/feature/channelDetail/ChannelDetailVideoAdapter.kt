/*
 * Binds ChannelVideoDvo items into rows of a delegate-based list: isForViewType claims positions
 * holding that type, and onBind fills the thumbnail and texts and wires clicks to the constructor
 * lambdas. Tapping the row opens the item, and the more button shows a popup whose save and
 * copy-link entries call their callbacks.
 */
package com.obnotra.video.presentation.feature.channelDetail

import androidx.appcompat.widget.PopupMenu

import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.ext.load

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.item_channel_detail_video.view.*

class ChannelDetailVideoAdapter(
    val onComplainClicked: (item: ChannelVideoDvo) -> Unit,
    val onSaveClicked: (item: ChannelVideoDvo) -> Unit,
    val onItemClick: (item: ChannelVideoDvo) -> Unit,
    val onCopyLinkClicked: (item: ChannelVideoDvo) -> Unit
) : KDelegateAdapter<ChannelVideoDvo>() {

    override val layoutId: Int = R.layout.item_channel_detail_video

    // True only when the element at this position is a ChannelVideoDvo, so other delegates can
    // render other element types in the same list.
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is ChannelVideoDvo
    }

    override fun onBind(item: ChannelVideoDvo, viewHolder: KViewHolder) {
        with(viewHolder) {
            // Подгрузим изображение
            containerView.image.load(
                url = item.image,
                error = null,
                placeholder = itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder),
                cornerType = RoundedCornersTransformation.CornerType.ALL
            )

            containerView.title.text = item.title
            containerView.sub_title.text = item.description
            containerView.date_and_views.text = item.dateAndViewsText

            // A fresh popup is built on each bind, so its listener captures the item now bound to
            // this recycled holder rather than an earlier one.
            val popupMenu = PopupMenu(itemView.context, containerView.video_more)
            popupMenu.inflate(R.menu.menu_video_channel_popup)
            popupMenu.setOnMenuItemClickListener {
                // True marks the menu click handled; any other id returns false and leaves the
                // event to default handling.
                return@setOnMenuItemClickListener when (it.itemId) {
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
            containerView.video_more.setOnClickListener { popupMenu.show() }

            // Reassigned on every bind, replacing the listener left by the previous item shown in
            // this recycled view.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
