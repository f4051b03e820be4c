// Stand-in for Chili Photo Picker's image loader hook: the app says how a picked image's thumbnail is loaded.
package lv.chi.photopicker.loader

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
    fun loadImage(context: Context, view: ImageView, uri: Uri)
}
