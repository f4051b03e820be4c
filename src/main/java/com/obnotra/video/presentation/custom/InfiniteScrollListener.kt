/*
 * Fires onLoadMore when a downward scroll brings the list within two items of its end, then stays
 * silent until the layout manager reports more items than before.
 */
package com.obnotra.video.presentation.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

/**
 * [RecyclerView.OnScrollListener] для реализации пагинации (бесконечной прокрутки)
 * */
class InfiniteScrollListener(val layoutManager: LinearLayoutManager, val onLoadMore: () -> Unit) :
    RecyclerView.OnScrollListener() {

    private var visibleItemCount: Int = 0
    private var firstVisibleItem = 0
    private var visibleThreshold = 2
    private var previousTotal = 0
    private var totalItemCount = 0
    /**
     * Starts true, so nothing fires until the first item count seen above previousTotal (0) clears
     * it.
     */
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) { //check for scroll down
            visibleItemCount = recyclerView.childCount
            totalItemCount = layoutManager.itemCount
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            if (loading) {
                // A count larger than the last one recorded means the requested page has arrived.
                if (totalItemCount > previousTotal) {
                    loading = false
                    previousTotal = totalItemCount
                }
            }
            // true if we have not yet reached the end and were not already loading
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                // Example: with 20 items, 5 children on screen and item 13 first visible, 20 - 5 =
                // 15 <= 13 + 2, so a load fires.
                Timber.i("InfiniteScrollListener End reached")
                onLoadMore.invoke()
                loading = true
            }
        }
    }
}
