/*
 * Binds FavoritesDvo items into the item_search_video row for a delegate-based list adapter. Each
 * bind sets the row click to call onItemClicked, loads the item image through Glide with a crop
 * and rounded corners, and fills the title and date text. The favorite toggle flips its own
 * selected state and then reports the new value through onFavoriteClicked.
 */
package com.obnotra.video.presentation.feature.favorites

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
import kotlinx.android.synthetic.main.item_search_video.*
import org.koin.core.context.GlobalContext

class FavoritesNewAdapter(
    val onItemClicked: (FavoritesDvo) -> Unit,
    val onFavoriteClicked: (FavoritesDvo, Boolean) -> Unit
) : KDelegateAdapter<FavoritesDvo>() {

    override val layoutId = R.layout.item_search_video

    /**
     * Claims a position only when its item is a FavoritesDvo, so other delegates can take other
     * item types.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is FavoritesDvo
    }

    override fun onBind(item: FavoritesDvo, viewHolder: KViewHolder) = with(viewHolder) {
        itemView.setOnClickListener { onItemClicked(item) }

        val placeholder = itemView.context.getDrawableCompat(R.drawable.ic_video_placeholder)
        val errorDrawable: Drawable? = null
        // Glide and the corner radius use the application context from Koin
        val appContext = GlobalContext.get().get<Context>()
        // Glide's MultiTransformation applies these in list order, so the corners are rounded on
        // the already cropped bitmap; margin 0 rounds right at the edges.
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        transformations.add(
            RoundedCornersTransformation(10.toPx(appContext), 0, RoundedCornersTransformation.CornerType.ALL)
        )
        Glide.with(appContext)
            .load(item.image)
            .placeholder(placeholder)
            .error(errorDrawable)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(image)

        // Both visibilities are set on every bind, so a reused row never keeps another item's
        // state.
        video_more.visibility = View.GONE
        item_search_video_favorite.visibility = View.VISIBLE
        item_search_video_favorite.isSelected = item.isFavorite
        title.text = item.entity.title
        date_and_views.text = item.dateAndViewsText
        item_search_video_favorite.setOnClickListener {
            // The view state flips before the callback, so the callback gets the new value;
            // item.isFavorite is not changed here.
            item_search_video_favorite.isSelected = !item_search_video_favorite.isSelected
            onFavoriteClicked(item, item_search_video_favorite.isSelected)
        }
    }
}
