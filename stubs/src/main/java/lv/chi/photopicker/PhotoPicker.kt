// Stand-in for Chili Photo Picker (image picker library): setup, and a dialog listing the device's images (and a camera tile) that hands back the one tapped.
package lv.chi.photopicker

import android.Manifest
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import lv.chi.photopicker.loader.ImageLoader

object ChiliPhotoPicker {

    internal lateinit var loader: ImageLoader
    internal lateinit var authority: String

    /** authority: of the app's FileProvider, for camera photos. */
    fun init(loader: ImageLoader, authority: String) {
        this.loader = loader
        this.authority = authority
    }
}

/** The picked images go to the parent fragment, or else the activity, that implements Callback. */
class PhotoPickerFragment : DialogFragment() {

    interface Callback {
        fun onImagesPicked(photos: ArrayList<Uri>)
    }

    private val images = mutableListOf<Uri>()
    private var photoUri: Uri? = null
    private val allowCamera get() = arguments?.getBoolean(KEY_ALLOW_CAMERA) ?: false

    private val readPermission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE

    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) loadImages()
    }

    private val camera = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        photoUri?.takeIf { saved }?.let { pick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            adapter = Adapter()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ContextCompat.checkSelfPermission(requireContext(), readPermission) == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            permission.launch(readPermission)
        }
    }

    private fun loadImages() {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        images.clear()
        requireContext().contentResolver.query(
            collection, arrayOf(MediaStore.Images.Media._ID), null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)))
        }
        (view as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }

    /** Needs a FileProvider under the authority given to ChiliPhotoPicker.init. */
    private fun takePhoto() {
        val file = File(requireContext().cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        runCatching {
            photoUri = FileProvider.getUriForFile(requireContext(), ChiliPhotoPicker.authority, file)
            camera.launch(photoUri)
        }
    }

    private fun pick(uri: Uri) {
        ((parentFragment ?: activity) as? Callback)?.onImagesPicked(arrayListOf(uri))
        dismiss()
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val cameraCount get() = if (allowCamera) 1 else 0

        override fun getItemCount() = cameraCount + images.size

        override fun getItemViewType(position: Int) = if (position < cameraCount) CAMERA else IMAGE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = parent.resources.displayMetrics.widthPixels / COLUMNS
            val cell = if (viewType == CAMERA) TextView(parent.context).apply {
                text = "Camera"
                gravity = Gravity.CENTER
                setBackgroundColor(Color.DKGRAY)
                setTextColor(Color.WHITE)
                setOnClickListener { takePhoto() }
            } else ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            cell.layoutParams = ViewGroup.LayoutParams(size, size)
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as? ImageView ?: return
            val uri = images[position - cameraCount]
            ChiliPhotoPicker.loader.loadImage(view.context, view, uri)
            view.setOnClickListener { pick(uri) }
        }
    }

    companion object {
        private const val KEY_ALLOW_CAMERA = "allow_camera"
        private const val COLUMNS = 3
        private const val CAMERA = 0
        private const val IMAGE = 1

        /**
         * This stub takes only allowCamera and always hands back a list of one image, unlike Chili
         * Photo Picker, whose newInstance also takes multiple, maxSelection and a theme and can
         * return several picked images.
         */
        fun newInstance(allowCamera: Boolean) = PhotoPickerFragment().apply {
            arguments = bundleOf(KEY_ALLOW_CAMERA to allowCamera)
        }
    }
}
