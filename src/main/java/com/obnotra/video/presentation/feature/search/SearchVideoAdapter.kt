/*
 * Renders search-result video rows for a delegate-based list, one delegate handling SearchVideoDvo
 * items. onCreated wires the popup and click listeners once per created row view, and onBind fills
 * the views and stores the current item in the view's tag. The listeners read that tag when
 * clicked, so they always act on whichever item was bound last to the recycled view.
 */
package com.obnotra.video.presentation.feature.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.bridatia.pack.presentation.ext.toPx
import com.obnotra.video.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.item_search_video.*
import org.koin.core.context.GlobalContext

class SearchVideoAdapter(
    val onComplainClicked: (SearchVideoDvo) -> Unit,
    val onSaveClicked: (SearchVideoDvo) -> Unit,
    val onItemClick: (SearchVideoDvo) -> Unit,
    val onCopyLinkClicked: (SearchVideoDvo) -> Unit
) : KDelegateAdapter<SearchVideoDvo>() {

    override val layoutId: Int = R.layout.item_search_video

    /**
     * Claims a position only when the item there is a SearchVideoDvo.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is SearchVideoDvo
    }

    override fun onBind(item: SearchVideoDvo, viewHolder: KViewHolder) {
        val placeholder = viewHolder.itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder)
        // Glide and the corner radius use the application context from Koin
        val context = GlobalContext.get().get<Context>()
        // CenterCrop runs before the rounding, so the corners are cut on the cropped bitmap and
        // stay visible at the image edges.
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        transformations.add(
            RoundedCornersTransformation(10.toPx(context), 0, RoundedCornersTransformation.CornerType.ALL)
        )
        Glide.with(context)
            .load(item.image)
            .placeholder(placeholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(viewHolder.image)
        viewHolder.title.text = item.title
        viewHolder.sub_title.text = item.description
        viewHolder.date_and_views.text = item.dateAndViewsText
        // The listeners set up in onCreated depend on this tag to find the current item.
        viewHolder.itemView.tag = item
        // Both visibilities are set on every bind, so the more button is shown and the favorite
        // icon hidden whatever the view held before.
        viewHolder.video_more.isVisible = true
        viewHolder.item_search_video_favorite.isGone = true
    }

    override fun onCreated(view: View) {
        super.onCreated(view)
        // One popup per created view, anchored to the more button and reused for every item bound
        // to it.
        val popup = PopupMenu(view.context, view.findViewById<AppCompatImageView>(R.id.video_more))
        popup.inflate(R.menu.menu_video_channel_popup)
        popup.setOnMenuItemClickListener {
            // Without a tagged SearchVideoDvo, for example before the first bind, the click is
            // reported as unhandled.
            val dvo = (view.tag as? SearchVideoDvo) ?: return@setOnMenuItemClickListener false
            when (it.itemId) {
                R.id.copyLink -> onCopyLinkClicked(dvo)
                R.id.saveVideo -> onSaveClicked(dvo)
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true
        }
        view.findViewById<AppCompatImageView>(R.id.video_more).setOnClickListener {
            popup.show()
        }
        // A row tap forwards the tagged item and does nothing if the tag is not a SearchVideoDvo.
        view.setOnClickListener {
            (view.tag as? SearchVideoDvo)?.let(onItemClick)
        }
    }

}
