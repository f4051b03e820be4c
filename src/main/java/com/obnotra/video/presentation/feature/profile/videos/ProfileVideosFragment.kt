/*
 * Shows a user's videos as a list with a trailing load-more row, requesting further pages from its
 * view model as the user scrolls. The launcher given to the constructor is stored through the base
 * launcher(...) helper, read back by profileLauncher and passed to the view model as a Koin
 * parameter. onViewCreated builds the adapters, attaches the scroll pager and then observes the
 * view model's list, screen state and append flag.
 */
package com.obnotra.video.presentation.feature.profile.videos

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.ext.observe
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.GridItemDecorator
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.search.LoadMoreAdapter
import com.obnotra.video.presentation.feature.search.LoadMoreDvo
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ProfileVideosFragment : BaseFragment {

    override val isNavigationShowed: Boolean = false

    /**
     * Both view getters use view!!, so they throw if read before the view exists or after it is
     * destroyed.
     */
    private val vList: RecyclerView
        get() = view!!.findViewById(R.id.fragment_profile_videos_list)
    private val vState: StateView
        get() = view!!.findViewById(R.id.fragment_profile_videos_state)

    private val profileLauncher: ProfileLauncher
        get() = launcher()

    /**
     * Koin's getViewModel returns the fragment-scoped instance, so the repeated viewModel() calls
     * below share one view model.
     */
    override fun viewModel(): ProfileVideosViewModel = getViewModel { parametersOf(profileLauncher) }

    /**
     * At ERROR level, Kotlin code cannot call this constructor; it stays for reflective
     * instantiation, which needs a no-argument constructor.
     */
    @Deprecated("", level = DeprecationLevel.ERROR)
    constructor()

    constructor(launcher: ProfileLauncher) {
        this.launcher(launcher)
    }

    override fun getLayoutId(): Int = R.layout.fragment_profile_videos

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    private fun initList() {
        val listAdapter = ListDelegationAdapter(
            profileVideoAdapter {
                viewModel().onVideoClicked(it)
            }
        )
        val loadMoreListAdapter = CompositeAdapter.Builder()
            .add(LoadMoreAdapter)
            .build()
        // The load-more adapter comes after the videos, so the layout manager's itemCount includes
        // its row.
        vList.adapter = ConcatAdapter(listAdapter, loadMoreListAdapter)
        vList.addItemDecoration(GridItemDecorator(2))

        // Request the next page once the list is scrolled close to its end
        (vList.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
            vList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger paging.
                    if (dy <= 0) {
                        return
                    }
                    // With the last visible position at 17 and 20 items in total, 17 + 3 = 20 >=
                    // 20 triggers a load. This fires on every such scroll, so the view model drops
                    // calls while an append is already running.
                    val visibleItemCount = linearLayoutManager.findLastVisibleItemPosition() + 3
                    val totalItemCount = linearLayoutManager.itemCount
                    if (visibleItemCount >= totalItemCount) {
                        viewModel().getVideos()
                    }
                }
            })
        }

        observe(viewModel().list, viewLifecycleOwner) {
            listAdapter.setItems(it)
            // The whole list is redrawn after each replacement.
            listAdapter.notifyDataSetChanged()
        }
        vState.setOnRetryClickListener { viewModel().onRetryClicked() }
        observe(viewModel().state, viewLifecycleOwner) {
            vState.showState(it)
            // Loading, empty and error states hide the list so that only the StateView shows.
            vList.visibility = if (it is StateView.State.Content) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        observe(viewModel().isAppend(), viewLifecycleOwner) {
            // Each change replaces the single load-more item with one carrying the new flag.
            loadMoreListAdapter.setItems(listOf(LoadMoreDvo(it)))
        }
    }
}
