package com.obnotra.video.data.network.model.posline

import com.google.gson.annotations.SerializedName

/**
 * The video preview asset: a JSON array of preview files, each named by its file name.
 */
class VideoPreviewAsset : ArrayList<VideoPreviewAsset.VideoPreviewAssetItem?>() {
    data class VideoPreviewAssetItem(
        @SerializedName("name")
        val name: String? = null
    )
}
