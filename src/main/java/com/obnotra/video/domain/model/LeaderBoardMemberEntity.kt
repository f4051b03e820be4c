/*
 * Holds one leaderboard row: avatar, name, id, place, score and an itsMe flag.
 */
package com.obnotra.video.domain.model

data class LeaderBoardMemberEntity(
    val avatarUrl: String,
    val itsMe: Boolean,
    val name: String,
    val place: Int,
    val score: Double,
    val id: String
)
