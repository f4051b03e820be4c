/*
 * Marks the loading row of a list; isLoad toggles its spinner.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class LoadMoreDvo(val isLoad: Boolean) : IAdapterItem
