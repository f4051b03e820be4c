/*
 * Shows favorite videos in a RecyclerView whose ConcatAdapter puts the favorite rows above a
 * single load-more row, and forwards clicks, retry, search and back presses to FavoritesViewModel.
 * initList wires the adapters, a paging scroll listener and three LiveData observers: list fills
 * the rows, state drives the StateView, and isAppend updates the load-more row. init only forwards
 * to the view model and is never called by this fragment itself.
 */
package com.obnotra.video.presentation.feature.favorites

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.BaseToolbar
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.VerticalSpaceItemDecoration
import com.obnotra.video.presentation.feature.search.LoadMoreAdapter
import com.obnotra.video.presentation.feature.search.LoadMoreDvo
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FavoritesFragment : BaseFragment(), OnBackPressed {
    override fun getLayoutId() = R.layout.fragment_favorites
    override val canTransactionAnim = false

    /**
     * Koin's getViewModel returns the instance kept in this fragment's ViewModelStore, so repeated
     * calls share one view model and its LiveData.
     */
    override fun viewModel(): FavoritesViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        requireView().findViewById<BaseToolbar>(R.id.toolbar).setOnSearchClickListener {
            viewModel().onSearchClicked()
        }
    }

    private fun initList() {
        val listAdapter = CompositeAdapter.Builder()
            .add(FavoritesNewAdapter(
                onItemClicked = {
                    viewModel().onItemClicked(it)
                },
                onFavoriteClicked = { dvo, isFavorite ->
                    viewModel().onFavoriteClicked(dvo, isFavorite)
                })
            )
            .build()
        val progressAdapter = CompositeAdapter.Builder()
            .add(LoadMoreAdapter)
            .build()
        // The favorites come first and the load-more row last, and rows from both adapters count
        // toward the layout manager's itemCount.
        val compositeAdapter = ConcatAdapter(listAdapter, progressAdapter)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = compositeAdapter
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(
            VerticalSpaceItemDecoration(16)
        )
        // Paging is attached only for a LinearLayoutManager, which provides
        // findLastVisibleItemPosition; with any other manager no further pages are requested here.
        if (requireView().findViewById<RecyclerView>(R.id.list).layoutManager is LinearLayoutManager) {
            val manager =
                requireView().findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager

            // Load the next page when scrolling down within 3 items of the end
            requireView().findViewById<RecyclerView>(R.id.list).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    // Only downward scrolls count; dy is 0 for layout-triggered callbacks and
                    // negative when scrolling up.
                    if (dy > 0) {

                            val pos = manager.findLastVisibleItemPosition()
                            val numItems = manager.itemCount
                            // Example: 20 items including the load-more row and last visible
                            // position 17 give 17 + 3 = 20 >= 20, so getFavorites runs, and it
                            // runs again on every further downward scroll event.
                            if (pos + 3 >= numItems)  viewModel().getFavorites()
                        }
                    }

            })
        }


        viewModel().list.observe(viewLifecycleOwner) { list ->
            listAdapter.setItems(list)
        }

        requireView().findViewById<StateView>(R.id.state_view).setOnRetryClickListener {
            viewModel().onRetryClicked()
        }

        viewModel().state.observe(viewLifecycleOwner) { state ->
            requireView().findViewById<StateView>(R.id.state_view).showState(state)
        }

        viewModel().isAppend.observe(viewLifecycleOwner) {
            // The load-more adapter gets exactly one LoadMoreDvo carrying the latest isAppend
            // value, replacing the previous one.
            progressAdapter.setItems(listOf(LoadMoreDvo(it)))
        }
    }

    fun init(){
        viewModel().init()
    }

    override fun onBackPressed(): Boolean {
        if (!isVisible) {
            viewModel().navigateBack()
        }
        // Returns true after navigating back only while the fragment is hidden; when visible it
        // returns false without acting.
        return !isVisible
    }
}
