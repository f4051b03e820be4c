package com.obnotra.video.data.database.model

/**
 * Equality covers every property, so changing score or any count makes instances unequal.
 */
data class UserDbModel(
    val userId: String,
    val userName: String,
    val userAvatar: String,
    val place: Int,
    val score: Double,
    val likes: Int,
    val saves: Int,
    val views: Int
)
