/*
 * Provides the fallback delegate, used for any item no other delegate claims, and shows it as a
 * progress-bar row.
 */
package com.obnotra.video.presentation.feature.channelDetail.adapterDelegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.hannesdorfmann.adapterdelegates4.AbsFallbackAdapterDelegate
import com.obnotra.video.R

import timber.log.Timber

class LoadingAdapterDelegate : AbsFallbackAdapterDelegate<List<IAdapterComparableItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_progress_bar, parent, false))
    }

    override fun onBindViewHolder(
        items: List<IAdapterComparableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The progress row has no per-item data, so binding only logs.
        Timber.d("onBindViewHolder() called with: items = [$items], position = [$position], holder = [$holder], payloads = [$payloads]")
    }

    /**
     * A bare holder with no view references, since nothing is bound into it.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
