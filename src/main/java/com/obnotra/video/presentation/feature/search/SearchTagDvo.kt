/*
 * Model for one hashtag chip, pairing an id with its text.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class SearchTagDvo(
    val id: String,
    val hashtag: String
) : IAdapterItem
