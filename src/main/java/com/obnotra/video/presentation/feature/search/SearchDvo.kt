/*
 * Parcelable search screen state with optional search text and a back button that is visible by
 * default.
 */
package com.obnotra.video.presentation.feature.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchDvo(
        val searchText: String? = null,
        val isBackButtonVisible: Boolean = true
) : Parcelable
