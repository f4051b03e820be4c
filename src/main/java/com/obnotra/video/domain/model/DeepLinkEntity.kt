/*
 * Models two kinds of deep-link target, a video or a channel, that share id, title, description
 * and image; each subtype builds its own query string from its fields.
 */
package com.obnotra.video.domain.model

sealed class DeepLinkEntity(
    open val id: String,
    open val title: String,
    open val description: String,
    open val image: String
) {
    data class Video(
        override val id: String,
        override val title: String,
        override val description: String,
        override val image: String
    ) : DeepLinkEntity(id, title, description, image) {
        /**
         * Fields are joined as they stand, so id "42", image "p.jpg" and title "Cat" give
         * "videoId=42&preview=p.jpg&title=Cat".
         */
        override val query: String
            get() = "$VIDEO_ID=$id&preview=$image&title=$title"

        companion object {
            const val VIDEO_ID = "videoId"
        }
    }

    data class Channel(
        override val id: String,
        override val title: String,
        override val description: String,
        override val image: String
    ) : DeepLinkEntity(id, title, description, image) {
        /**
         * Only the id is used, so id "7" gives "channelId=7".
         */
        override val query: String
            get() = "$QUERY$id"

        companion object {
            private const val QUERY = "channelId="
        }
    }

    abstract val query: String
}
