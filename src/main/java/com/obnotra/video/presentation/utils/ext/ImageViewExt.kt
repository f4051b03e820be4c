/*
 * Loads an image into the view with Glide. It builds one MultiTransformation from a base crop,
 * optional rounded corners and the caller's transformations, then fades the image in. The Context
 * comes from the Koin global container, not from the view.
 */
package com.obnotra.video.presentation.utils.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.ext.toPx
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.core.context.GlobalContext

fun ImageView.load(
    url: Any?,
    withCenterCrop: Boolean = true,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    roundedCorners: Int = -1,
    cornerType: RoundedCornersTransformation.CornerType =
        RoundedCornersTransformation.CornerType.ALL,
    block: () -> List<Transformation<Bitmap>> = { listOf() }
) {
    val context: Context = GlobalContext.get().get()
    // MultiTransformation applies its list in order, so the crop or inside-fit runs first, then
    // the corners, then the block's results.
    val listTrans = mutableListOf<Transformation<Bitmap>>(
        if (withCenterCrop) CenterCrop() else CenterInside()
    )
    // -1 means no rounding; any other value goes through toPx before it becomes the corner radius,
    // with zero margin.
    if (roundedCorners != -1) {
        listTrans += RoundedCornersTransformation(roundedCorners.toPx(context), 0, cornerType)
    }
    listTrans += block()
    val multiTrans = MultiTransformation(listTrans)
    Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .error(error)
        .transform(multiTrans)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}
