/*
 * Supplies the footer row for a paged list, which shows a progress bar while the next page loads
 * and hides it in every other load state.
 */
package com.obnotra.video.presentation.feature.channelDetail.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obnotra.video.R

class DefaultLoadStateAdapter :
    LoadStateAdapter<DefaultLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        // Loading is the only state that shows the bar, so NotLoading and Error hide it. Paging
        // shows this row for both Loading and Error by default, so an error leaves the row shown
        // without the bar.
        holder.itemView.findViewById<ProgressBar>(R.id.view_progress_bar).isVisible = loadState is LoadState.Loading
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        return LoadStateViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_progress,
                parent,
                false
            )
        )
    }

    class LoadStateViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
}
