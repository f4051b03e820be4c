/*
 * Lists the three leaderboard periods, and getLeaderBoard lowercases a name, so MONTH becomes
 * "month".
 */
package com.obnotra.video.presentation.feature.leaderBoard

enum class Period {
    DAY,
    WEEK,
    MONTH
}
