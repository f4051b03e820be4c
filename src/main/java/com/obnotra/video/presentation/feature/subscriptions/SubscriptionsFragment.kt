/*
 * Shows the user's subscribed channels as a paged vertical list and forwards every user action to
 * SubscriptionsViewModel. The channel list and a one-item load-more footer are two separate
 * composite adapters joined by a ConcatAdapter, each fed by its own view-model stream. A scroll
 * listener asks the view model for the next page near the bottom. The state view shows the view
 * model's state and routes its retry and empty actions back to it.
 */
package com.obnotra.video.presentation.feature.subscriptions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.ext.observe
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.VerticalSpaceItemDecoration
import com.obnotra.video.presentation.feature.search.LoadMoreAdapter
import com.obnotra.video.presentation.feature.search.LoadMoreDvo
import kotlinx.android.synthetic.main.fragment_subscriptions.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SubscriptionsFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_subscriptions

    override fun viewModel(): SubscriptionsViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()

        toolbar.setOnSearchClickListener { viewModel().onSearchClicked() }

        viewModel().state.observe(viewLifecycleOwner) { state_view.showState(it) }
        // Retry passes true to getSubscribe, while the scroll listener calls it with no argument.
        state_view.setOnRetryClickListener { viewModel().getSubscribe(true) }
        state_view.setOnEmptyActionClickListener { viewModel().onSearchClicked() }
    }

    private fun initList() {
        val adapter = CompositeAdapter.Builder()
            .add(SubscriptionsAdapter(
                onChannelClicked = { viewModel().onChannelClicked(it) },
                onSubscribeClicked = { item, value -> viewModel().onSubscribeClicked(item, value) },
                onVideoClicked = { item, channel -> viewModel().onVideoClicked(item.entity, channel.videoList.map { it.entity }) }
            ))
            .build()

        val loadMoreAdapter = CompositeAdapter.Builder()
            .add(LoadMoreAdapter)
            .build()

        // ConcatAdapter places the load-more footer after all channel items, so the footer is
        // always the last row.
        list.adapter = ConcatAdapter(adapter, loadMoreAdapter)
        list.addItemDecoration(VerticalSpaceItemDecoration(16))
        // The scroll listener is attached only if a layout manager is already set and is a
        // LinearLayoutManager; otherwise there is no paging.
        list.layoutManager?.let { layoutManager ->
            (layoutManager as? LinearLayoutManager)?.let { manager ->
                list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (dy > 0) {
                            val totalItemCount = manager.itemCount
                            val lastVisibleItem = manager.findLastVisibleItemPosition()
                            // With 20 items and the last visible position at 17, 17 + 3 >= 20
                            // requests the next page. The call repeats on every downward scroll
                            // event while inside this window.
                            if (lastVisibleItem + 3 >= totalItemCount) {
                                viewModel().getSubscribe()
                            }
                        }
                    }

                })
            }
        }

        viewModel().list.observe(viewLifecycleOwner) { adapter.setItems(it) }
        // Each isAppend value replaces the footer's contents with exactly one LoadMoreDvo.
        viewModel().isAppend.observe(viewLifecycleOwner) { loadMoreAdapter.setItems(listOf(LoadMoreDvo(it))) }
    }
}
