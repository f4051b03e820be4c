/*
 * Immutable holder of four integer counters: likes, place, saves and views.
 */
package com.obnotra.video.domain.model

data class BoardDataEntity(
    val likes: Int,
    val place: Int,
    val saves: Int,
    val views: Int,
) {
    companion object {
        /**
         * Builds a new all-zero instance each call; data-class equality makes every result equal.
         */
        fun empty(): BoardDataEntity {
            return BoardDataEntity(
                likes = 0,
                place = 0,
                saves = 0,
                views = 0,
            )
        }
    }
}
