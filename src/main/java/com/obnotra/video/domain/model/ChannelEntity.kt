/*
 * Immutable channel record with subscription state, subscriber total and the ids of its videos.
 */
package com.obnotra.video.domain.model

data class ChannelEntity(
    val description: String,
    val iconUrl: String,
    val id: String,
    val name: String,
    val isSubscribe: Boolean,
    val videosId: List<String>,
    val totalSubscribe: Long,
) {
    companion object {
        /**
         * Each call builds a new value with blank strings, no video ids, false and 0L; data-class
         * equality lets callers test x == ChannelEntity.empty().
         */
        fun empty(): ChannelEntity {
            return ChannelEntity(
                description = "",
                iconUrl = "",
                id = "",
                name = "",
                isSubscribe = false,
                videosId = listOf(),
                totalSubscribe = 0,
            )
        }
    }
}
