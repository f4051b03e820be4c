/*
 * Shows a user's comments in a scrolling list driven by ProfileCommentsViewModel, which gets the
 * ProfileLauncher as a Koin parameter. The list chains the comment rows with a one-item load-more
 * footer, and a scroll listener asks the view model for the next page near the bottom. Three
 * LiveData streams feed the view: the comment list, the screen state that switches between
 * StateView and the list, and the append flag shown by the footer.
 */
package com.obnotra.video.presentation.feature.profile.comments

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.ext.observe
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.VerticalSpaceItemDecoration
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.search.LoadMoreAdapter
import com.obnotra.video.presentation.feature.search.LoadMoreDvo
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ProfileCommentsFragment : BaseFragment {

    /**
     * Callers cannot use this at compile time, so code must pass a launcher, while the framework
     * can still create the fragment reflectively.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "")
    constructor()

    /**
     * Hands the launcher to the base-class launcher helper, which the private property below reads
     * back on each access.
     */
    constructor(launcher: ProfileLauncher) {
        launcher(launcher)
    }

    private val launcher: ProfileLauncher
        get() = launcher()

    override val isNavigationShowed: Boolean = false

    /**
     * Looked up again on every access, and throws while the fragment has no view.
     */
    private val vList: RecyclerView
        get() = view!!.findViewById(R.id.fragment_profile_comments_list)

    private val vState: StateView
        get() = view!!.findViewById(R.id.fragment_profile_comments_state)

    /**
     * Passes the launcher to Koin, which forwards it to the view model's constructor.
     */
    override fun viewModel(): ProfileCommentsViewModel = getViewModel { parametersOf(launcher) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    private fun initList() {
        val commentsAdapter = ListDelegationAdapter(profileCommentsAdapter { dvo ->
            viewModel().onVideoClicked(dvo)
        })
        val loadMoreAdapter = CompositeAdapter.Builder()
            .add(LoadMoreAdapter)
            .build()
        vList.adapter = ConcatAdapter(commentsAdapter, loadMoreAdapter)
        vList.addItemDecoration(VerticalSpaceItemDecoration())
        (vList.layoutManager as? LinearLayoutManager)?.let { manager ->
            vList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls within three rows of the end load more, and itemCount
                    // includes the footer, so with 20 rows a last visible position of 17 triggers.
                    // Repeated calls while an append is running are dropped by the view model.
                    if (dy > 0 && manager.findLastVisibleItemPosition() + 3 >= manager.itemCount) {
                        viewModel().getComments()
                    }
                }
            })
        }

        viewModel().list.observe(viewLifecycleOwner) { comments ->
            commentsAdapter.items = comments
            // Rebinds every row, because the adapter is given no diff of the new list.
            commentsAdapter.notifyDataSetChanged()
        }
        vState.setOnRetryClickListener { viewModel().onRetryClicked() }
        viewModel().state.observe(viewLifecycleOwner) { state ->
            vState.showState(state)
            // The list is hidden in every state except Content.
            vList.isVisible = state is StateView.State.Content
        }
        // The footer always holds exactly one item, whose flag tells it whether to show progress.
        viewModel().isAppend.observe(viewLifecycleOwner) { isAppend ->
            loadMoreAdapter.items = listOf(LoadMoreDvo(isAppend))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_profile_comments
}
