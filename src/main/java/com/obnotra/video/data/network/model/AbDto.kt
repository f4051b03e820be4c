/*
 * Describes the JSON response that Gson maps into a tree of nested data classes: ad slot settings,
 * a like banner, a list of messages, two display flags, a video resolution value and a next-video
 * preview. Every property is nullable and defaults to null, so a key that is absent from the
 * response leaves that property null, and callers must handle that.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class AbDto(
    @SerializedName("ads") val ads: Ads? = null,
    @SerializedName("like_banner") val likeBanner: LikeBanner? = null,
    @SerializedName("messages") val messages: List<Message>? = null,
    @SerializedName("showRateUs") val showRateUs: Boolean? = null,
    @SerializedName("showBestVideos") val showBestVideos: Boolean? = null,
    @SerializedName("video_resolution") val videoQuality: Int? = null,
    @SerializedName("next_video_preview") val nextVideoPreview: NextVideoDto? = null
) {
    data class Ads(
        @SerializedName("banner_main") val bannerMain: BannerMain? = null,
        @SerializedName("banner_search") val bannerSearch: BannerSearch? = null,
        @SerializedName("native_main") val nativeMain: NativeMain? = null
    ) {
        /**
         * Unlike the other ad slots, the main banner also carries the duration and show_after
         * integers alongside enabled and positions.
         */
        data class BannerMain(
            @SerializedName("duration") val duration: Int? = null,
            @SerializedName("enabled") val enabled: Boolean? = null,
            @SerializedName("positions") val positions: List<Int>? = null,
            @SerializedName("show_after") val showAfter: Int? = null
        )

        data class BannerSearch(
            @SerializedName("enabled") val enabled: Boolean? = null,
            @SerializedName("positions") val positions: List<Int>? = null
        )

        data class NativeMain(
            @SerializedName("enabled") val enabled: Boolean? = null,
            @SerializedName("positions") val positions: List<Int>? = null
        )
    }

    data class LikeBanner(
        @SerializedName("enabled") val enabled: Boolean? = null,
        @SerializedName("positions") val positions: List<Int>? = null
    )

    /**
     * Description is read from the key descriptione exactly as it is spelled here; changing that
     * string would leave description null.
     */
    data class Message(
        @SerializedName("descriptione") val description: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("position") val position: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("buttonText") val buttonText: String? = null,
        @SerializedName("id") val id: Int? = null,
        @SerializedName("action_type") val actionType: String? = null,

        )
}
