/*
 * Holds one top-three leaderboard row for a list adapter; its rank supplies both the badge
 * drawable and the margins used to place it.
 */
package com.obnotra.video.presentation.feature.leaderBoard

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.R

data class ChampLeaderBoardDvo(val id: String,
                               val position: Position,
                               val text: CharSequence,
                               val avatar: String) : IAdapterItem {

    /**
     * Each rank pairs its icon with end and bottom margins, and FIRST uses zero for both.
     */
    enum class Position(val icon: Int, val marginEnd: Int, val marginBottom: Int) {
        FIRST(R.drawable.ic_champ_first, 0, 0),
        SECOND(R.drawable.ic_champ_second, 43, 0),
        THIRD(R.drawable.ic_champ_third, 94, 24)
    }
}
