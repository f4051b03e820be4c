/*
 * Binds one popular video card: Glide loads the image with a placeholder, a crop and rounded
 * corners, then the title and subtitle are set. The bound item is kept in the view tag, so the
 * single listener installed in onCreated forwards whichever item the view currently shows.
 */
package com.obnotra.video.presentation.feature.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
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
import kotlinx.android.synthetic.main.item_search_popular_video.*
import org.koin.core.context.GlobalContext

class SearchPopularVideoItemAdapter(
    val onItemClick: (SearchPopularVideoItemDvo) -> Unit
) : KDelegateAdapter<SearchPopularVideoItemDvo>() {

    override val layoutId = R.layout.item_search_popular_video

    override fun isForViewType(items: List<*>, position: Int): Boolean =
        items[position] is SearchPopularVideoItemDvo

    override fun onBind(item: SearchPopularVideoItemDvo, viewHolder: KViewHolder) {
        val icon = viewHolder.item_search_popular_video_icon
        val placeholder = viewHolder.itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder)
        // The Context comes from Koin's global container rather than the view, and it drives both
        // the radius conversion and Glide.with below.
        val context = GlobalContext.get().get<Context>()
        // Center crop first, then round all corners
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        // The radius is 10 converted to pixels with that context, with margin 0; rounding after
        // the crop puts the corners on the final visible bounds.
        transformations.add(RoundedCornersTransformation(10.toPx(context), 0, RoundedCornersTransformation.CornerType.ALL))
        Glide.with(context)
            .load(item.image)
            .placeholder(placeholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(icon)

        viewHolder.item_search_popular_video_title.text = item.title
        viewHolder.item_search_popular_video_sub_title.text = item.subTitle
        // The click listener from onCreated reads this tag; a view whose tag is not a
        // SearchPopularVideoItemDvo ignores clicks.
        viewHolder.itemView.tag = item
    }

    override fun onCreated(view: View) {
        super.onCreated(view)
        view.setOnClickListener { (view.tag as? SearchPopularVideoItemDvo)?.also { onItemClick(it) } }
    }
}
