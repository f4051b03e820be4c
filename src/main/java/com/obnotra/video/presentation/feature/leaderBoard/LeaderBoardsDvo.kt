/*
 * An immutable adapter row for one leaderboard entry, with position and points as ready-to-show
 * text.
 */
package com.obnotra.video.presentation.feature.leaderBoard

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class LeaderBoardsDvo(
    val id: String,
    val position: String,
    val avatar: String,
    val name: String,
    val point: CharSequence,
    val isSelf: Boolean
) : IAdapterItem
