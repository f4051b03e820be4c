/*
 * A single-instance adapter item with no data, so every use is the same object.
 */
package com.obnotra.video.presentation.feature.leaderBoard

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

object LoginLeaderBoardsDvo : IAdapterItem
