/*
 * Holds a user's profile and stats, with a display name that may use a localized anonymous label
 * and a type string computed from the id.
 */
package com.obnotra.video.domain.model

import android.content.Context
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.ext.isNullOrEmptyOrBlank

data class UserEntity(
    val id: String,
    val avatar: String,
    val name: String,
    val place: Int,
    val score: Double,
    val likes: Int,
    val saves: Int,
    val views: Int
) {
    /**
     * The elvis operator keeps the stored name whenever thenTake yields null.
     */
    fun getName(context: Context) =
        name.isNullOrEmptyOrBlank().thenTake { context.getString(R.string.anonymous) } ?: name

    /**
     * Type derived from the character sum of [id].
     * possible result: "0" | "1" | "2" ... "80" ... "99"
     */
    val generatedType: String
        get() = run {
            // A character sum of 250 gives 2.5, fraction 0.5, times 100 gives "50".
            id.fold(0) { acc, char -> acc + char.toInt() }.let {
                (it / 100.0).run {
                    ((this - toInt()) * 100).toInt()
                }
            }.toString()
        }
}
