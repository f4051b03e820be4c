/*
 * Lets the photo picker load images through Glide, showing a placeholder until the image arrives
 * and centre-cropping it into the view.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obnotra.video.R
import lv.chi.photopicker.loader.ImageLoader

class GlideImageLoader : ImageLoader {
    override fun loadImage(context: Context, view: ImageView, uri: Uri) {
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.ic_image_placeholder)
                .centerCrop()
                .into(view)
    }
}
