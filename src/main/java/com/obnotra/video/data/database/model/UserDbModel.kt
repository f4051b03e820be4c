/*
 * Room entity storing one user per row, keyed by userId, with place, score and like, save and view
 * counts.
 */
package com.obnotra.video.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserDbModel(
    @PrimaryKey
    val userId: String,
    val userName: String,
    val userAvatar: String,
    val place: Int,
    val score: Double,
    val likes: Int,
    val saves: Int,
    val views: Int
)
