/*
 * Shows one channel's paged feed in a RecyclerView as a channel header row followed by video rows,
 * all taken from a single paged list of comparable items. Each position's view type is the layout
 * resource its row needs. onCreateViewHolder inflates that layout and builds the matching holder,
 * and onBindViewHolder binds only when the item and holder types agree. The click callbacks passed
 * in go to the holders, and a video tap also receives a snapshot of the videos loaded so far.
 */
package com.obnotra.video.presentation.feature.channelDetail.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.obnotra.video.R
import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailDvo
import com.obnotra.video.presentation.feature.channelDetail.ChannelVideoDvo

class PagingAdapter(
    val onComplainClicked: (ChannelVideoDvo) -> Unit,
    val onSaveClicked: (ChannelVideoDvo) -> Unit,
    val onItemClick: (ChannelVideoDvo, List<ChannelVideoDvo>) -> Unit,
    val onSubscribeClicked: (ChannelDetailDvo, Boolean) -> Unit,
    val onCopyLinkClicked: (ChannelVideoDvo) -> Unit
) : PagingDataAdapter<IAdapterComparableItem, RecyclerView.ViewHolder>(Comparator) {

    /**
     * The view type is a layout id. A null placeholder or any other item gets the base adapter's
     * default type, which onCreateViewHolder treats as a video row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is ChannelVideoDvo) {
            return R.layout.item_channel_detail_video
        } else if (item is ChannelDetailDvo) {
            return R.layout.item_channel_detail
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // A pairing that does not match, such as a null placeholder landing in a video holder, is
        // skipped and nothing is bound.
        when {
            data is ChannelVideoDvo && holder is ChannelVideoViewHolder -> holder.bind(data)
            data is ChannelDetailDvo && holder is ChannelDetailViewHolder -> holder.bind(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the header layout gets the video layout, including the default
        // type returned for placeholders.
        val view = if (viewType == R.layout.item_channel_detail)
            LayoutInflater.from(parent.context).inflate(R.layout.item_channel_detail, parent, false)
        else
            LayoutInflater.from(parent.context).inflate(R.layout.item_channel_detail_video, parent, false)
        return if (viewType == R.layout.item_channel_detail)
            ChannelDetailViewHolder(view, onSubscribeClicked)
        else
            ChannelVideoViewHolder(
                view,
                onComplainClicked = onComplainClicked,
                onSaveClicked = onSaveClicked,
                onItemClick = {
                    // Collect only the video items currently loaded, skipping the channel header
                    val list = try {
                        (0 until itemCount).map {
                            getItem(it)
                        }.filterIsInstance<ChannelVideoDvo>()
                    } catch (ex: Exception) {
                        // If reading the loaded items fails, the tap is still reported, but with
                        // an empty list.
                        null
                    }
                    onItemClick(it, list ?: emptyList())
                },
                onCopyLinkClicked
            )
    }

}
