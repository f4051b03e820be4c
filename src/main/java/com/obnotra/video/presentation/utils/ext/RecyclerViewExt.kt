/*
 * Wires a paging callback to three kinds of scrolling view, and reads or replaces the items of
 * adapterdelegates list adapters. Each addInfiniteScroll variant listens to its own scroll or page
 * events and calls loadMore near the end. setItems and getItems reach the data through the
 * adapter, and getItems also looks inside a ConcatAdapter.
 */
package com.obnotra.video.presentation.utils.ext

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

fun RecyclerView.addInfiniteScroll(loadMore: () -> Unit) {
    // The layout manager is read once, at call time: with any other manager, or none set yet, no
    // listener is added.
    val linearLayoutManager = layoutManager as? LinearLayoutManager
    if (linearLayoutManager != null) {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, so a horizontal list never loads. With 20 items and
                // item 17 last visible, 17 + 3 >= 20 fires, and it fires again on every further
                // scroll event.
                if (dy > 0) {
                    val lastVisible: Int = linearLayoutManager.findLastVisibleItemPosition()
                    if ((lastVisible + 3) >= linearLayoutManager.itemCount) {
                        loadMore()
                    }
                }
            }
        })
    }
}

fun NestedScrollView.addInfiniteScroll(loadMore: () -> Unit) {
    // Replaces any earlier scroll-change listener. With a 2000 px last child in an 800 px view it
    // fires from scrollY 1200 on, and only while moving down.
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
        if (v.getChildAt(v.childCount - 1) != null) {
            if (scrollY >= (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight) && scrollY > oldScrollY) {
                loadMore()
            }
        }
    })
}

fun ViewPager2.addInfiniteScroll(loadMore: () -> Unit) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Loads more on every 8th page, except the first one
            if (position % 8 == 0) {
                if (position == 0)
                    return
                loadMore()
            }
        }
    })
}

/**
 * Replaces the items of the list's delegation adapter and redraws it.
 */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.setItems(items: List<Any>) {
    (adapter as? ListDelegationAdapter<List<Any>>)?.run {
        setItems(items)
        notifyDataSetChanged()
    }
}

/**
 * The items of the list's delegation adapters, those of a ConcatAdapter in its order.
 */
fun RecyclerView.getItems(): List<Any?> =
    ((adapter as? ConcatAdapter)?.adapters ?: listOfNotNull(adapter))
        .flatMap { (it as? ListDelegationAdapter<*>)?.getItems().orEmpty() }
