/*
 * Shows one channel's screen: the id given to newInstance is stored in the arguments, read back
 * lazily and passed to the view model as a creation parameter. The toolbar title follows the view
 * model's channelDetail, and the state view follows its state. A paging adapter fills the list
 * from pagingData and routes each item action (complain, save, item click, subscribe, copy link)
 * back to the view model. Retry on the state view repeats the adapter's failed loads.
 */
package com.obnotra.video.presentation.feature.channelDetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.util.BundleExtractorDelegate
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.BaseToolbar
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.VerticalSpaceItemDecoration
import com.obnotra.video.presentation.feature.channelDetail.paging.DefaultLoadStateAdapter
import com.obnotra.video.presentation.feature.channelDetail.paging.PagingAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ChannelDetailFragment : BaseFragment() {

    // Reads the channel id from the fragment arguments
    private val channelId: String by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(CHANNEL_ID)
        // A missing argument passes this check and then fails at the cast below, because null
        // cannot be cast to the non-null String; a value of any other type throws here instead.
        if (value != null && value !is String) {
            throw ClassCastException("Property $CHANNEL_ID has different class type")
        }
        value as String
    }

    /**
     * Although viewModel() is called in many places, getViewModel returns the instance kept for
     * this fragment, so every call shares one state and one paging flow.
     */
    override fun viewModel() = getViewModel<ChannelDetailViewModel> { parametersOf(channelId) }

    override fun getLayoutId() = R.layout.fragment_channel_detail

    override fun setCustomAnimation(fragmentTransaction: FragmentTransaction) {
        // The four animations are enter, exit, pop enter and pop exit, so going back reverses the
        // slide.
        fragmentTransaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        requireView().findViewById<BaseToolbar>(R.id.toolbar)
            .setOnSearchClickListener {
                viewModel().onSearchClicked()
            }
        // Tying observers to viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView() is never reached without a view.
        viewModel().state.observe(viewLifecycleOwner) {
            requireView().findViewById<StateView>(R.id.state_view).showState(it)
        }
        initPaging()
    }

    private fun init() {
        viewModel().channelDetail.observe(viewLifecycleOwner) {
            requireView().findViewById<BaseToolbar>(R.id.toolbar).setTitle(it.name)
        }
    }

    private fun initPaging() {
        val pagingAdapter = PagingAdapter(
            { viewModel().onComplainClicked(it) },
            { viewModel().onSaveClicked(it) },
            { dvo: ChannelVideoDvo, list: List<ChannelVideoDvo> ->
                viewModel().onItemClick(dvo, list)
            },
            { dvo: ChannelDetailDvo, isSubscribe: Boolean ->
                viewModel().onSubscribeClicked(dvo, isSubscribe)
            },
            { viewModel().onCopyLinkClicked(it) }
        )
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            // The returned concatenated adapter adds a footer that follows the append load state.
            adapter = pagingAdapter.withLoadStateFooter(DefaultLoadStateAdapter())
        }
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(
            VerticalSpaceItemDecoration(16)
        )
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work on an older PagingData when a newer one arrives, and the
            // coroutine ends with the view lifecycle.
            viewModel().pagingData.collectLatest {
                pagingAdapter.submitData(it)
            }
        }
        // Retry asks the paging adapter to repeat its failed loads.
        requireView().findViewById<StateView>(R.id.state_view).setOnRetryClickListener {
            pagingAdapter.retry()
        }
    }

    companion object {

        private const val CHANNEL_ID = "CHANNEL_ID"

        /**
         * Build the fragment through this factory so the id sits under CHANNEL_ID, where channelId
         * reads it back.
         */
        fun newInstance(id: String) = ChannelDetailFragment().apply {
            arguments = Bundle().apply {
                putString(CHANNEL_ID, id)
            }
        }
    }
}
