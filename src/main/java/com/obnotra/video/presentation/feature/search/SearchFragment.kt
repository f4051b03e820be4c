/*
 * Renders a search screen. Each edit of the input restyles it at once, and after a two-second
 * pause the text goes to SearchViewModel. The fragment observes the view model's state, list,
 * isAppend and searchText LiveData and draws them into a StateView, a results list and the input.
 * Rows come from one CompositeAdapter of many item adapters, concatenated with a separate adapter
 * for the load-more row. Scrolling near the end requests the next page using the current input
 * text. The SearchDvo passed to the constructor is read back through launcher() both to build the
 * view model and to seed the input.
 */
package com.obnotra.video.presentation.feature.search

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.ext.closeKeyboard
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.VerticalSpaceItemDecoration
import com.obnotra.video.presentation.feature.subscriptions.SubscriptionsAdapter
import com.obnotra.video.presentation.utils.ext.getDrawableStart
import com.obnotra.video.presentation.utils.ext.getItems
import com.obnotra.video.presentation.utils.ext.onRightDrawableClicked
import com.obnotra.video.presentation.utils.ext.setTextWithSelection
import com.obnotra.video.presentation.utils.ext.textChanges
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class SearchFragment : BaseFragment, OnBackPressed {

    companion object {
        /**
         * Quiet period in milliseconds: the query is sent only after 2000 ms with no further
         * change.
         */
        private const val SEARCH_DEBOUNCE = 2000L
    }

    /**
     * At ERROR level, Kotlin code cannot call this no-argument constructor and must use the one
     * that takes a SearchDvo.
     */
    @Deprecated("", level = DeprecationLevel.ERROR)
    constructor() : super()

    constructor(launcher: SearchDvo) : super() {
        // Hands the SearchDvo to the base launcher helper; the launcher property below reads it
        // back with launcher().
        launcher(this, launcher)
    }

    override val canTransactionAnim: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_new
    }

    private val launcher: SearchDvo
        get() = launcher()

    override fun viewModel(): SearchViewModel {
        // Koin passes the SearchDvo as a parameter to the view model definition. Repeated calls
        // return the view model already stored for this fragment, so the parameter only counts on
        // the first call.
        return getViewModel { parametersOf(launcher) }
    }

    /**
     * Each access runs a fresh findViewById and throws when the view is null, so these getters are
     * usable only while the view exists.
     */
    internal val vSearch: AppCompatEditText get() = view!!.findViewById(R.id.fragment_search_new_input)
    private val vList: RecyclerView get() = view!!.findViewById(R.id.list)
    private val vState: StateView get() = view!!.findViewById(R.id.state_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()
        initSearch()

        // Every new state also hides the keyboard.
        viewModel().state.observe(viewLifecycleOwner) {
            vState.showState(it)
            view.closeKeyboard()
        }
        vState.setOnRetryClickListener {
            viewModel().onRetryClicked(vSearch.text.toString())
        }

        // The callback is tied to viewLifecycleOwner, so it is removed with the view; it delegates
        // to onBackPressed below.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                onBackPressed()
            }

        viewModel().searchText.observe(viewLifecycleOwner) {
            vSearch.setText(it)
        }
    }

    private fun initSearch() {
        // The first onEach runs on every change, so the close icon and background update
        // immediately. Only a value that stays unchanged for SEARCH_DEBOUNCE reaches searchText.
        // Typing "ca" and then "cat" within two seconds sends only "cat".
        vSearch.textChanges()
            .onEach { chars ->
                val close = chars.isNotEmpty().thenTake { R.drawable.ic_close_new }
                    ?.let { requireContext().getDrawableCompat(it) }

                // Keeps the current start drawable and sets the end drawable to the close icon, or
                // to null when the text is empty.
                vSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    vSearch.getDrawableStart(), null, close, null
                )

                val backgroundRes = chars.isNotEmpty().thenTake { R.drawable.shape_rectangle_r24 }
                    ?: R.drawable.shape_rectangle_stroke_r24
                vSearch.background = requireContext().getDrawableCompat(backgroundRes)
            }
            .debounce(SEARCH_DEBOUNCE)
            .onEach {
                viewModel().searchText(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // A null launcher text seeds the input with an empty string.
        vSearch.setText(launcher.searchText ?: "")
        vSearch.onRightDrawableClicked {
            vSearch.text?.clear()
        }
    }

    private fun initList() {
        // All result row types share this one adapter, which the list LiveData fills at 215.
        val adapter = CompositeAdapter.Builder()
            .add(
                SubscriptionsAdapter(
                    onChannelClicked = {
                        viewModel().onChannelClicked(it.id)
                    },
                    onSubscribeClicked = { channel, subscribe ->
                        viewModel().onSubscribeClicked(channel.id, subscribe)
                    },
                    onVideoClicked = { video, channel ->
                        viewModel().onVideoClicked(
                            dvo = video.entity,
                            entities = channel.videoList.map { it.entity },
                            isSelection = false
                        )
                    }
                )
            )
            .add(
                SearchTitleAdapter { viewModel().onTitleClicked(it) }
            )
            .add(
                SearchTagHorizontalAdapter {
                    // A tag click puts the hashtag into the input and also asks for the hashtag
                    // search directly, without waiting for the debounce.
                    vSearch.setTextWithSelection(it.hashtag)
                    viewModel().onHashtagClicked(it.hashtag)
                }
            )
            .add(
                SearchTagVerticalAdapter {
                    vSearch.setTextWithSelection(it.hashtag)
                    viewModel().onHashtagClicked(it.hashtag)
                }
            )
            .add(
                SearchChannelAdapter(
                    onClicked = {
                        viewModel().onChannelClicked(it.id)
                    },
                    onSubscribe = { channel, subscribe ->
                        viewModel().onSubscribeClicked(channel.id, subscribe)
                    }
                )
            )
            .add(
                SearchVideoAdapter(
                    onComplainClicked = {
                        viewModel().onVideoComplainClicked(it.id)
                    },
                    onSaveClicked = {
                        viewModel().onVideoSaveClicked(it.entity)
                    },
                    onItemClick = {
                        viewModel().onVideoClicked(
                            dvo = it.entity,
                            entities = vList.getItems().filterIsInstance<SearchVideoDvo>().map { it.entity },
                            isSelection = false
                        )
                    },
                    onCopyLinkClicked = {
                        viewModel().onCopyLinkClicked(it)
                    }
                )
            )
            .add(
                SearchPopularVideoAdapter { dvo, root ->
                    viewModel().onVideoClicked(
                        dvo = dvo.entity,
                        entities = root.items.map { it.entity },
                        isSelection = dvo.isSelection,
                        selectionPosition = dvo.selectionPosition
                    )
                }
            )
            .add(SearchFacebookAdAdapter)
            .add(SearchAdMobAdapter)
            .add(SearchMopubAdAdapter)
            .build()
        // The load-more row has its own adapter, so its flag can change without touching the
        // result items.
        val loadMoreAdapter = CompositeAdapter.Builder()
            .add(LoadMoreAdapter)
            .build()
        // ConcatAdapter places the load-more row after all result rows.
        vList.adapter = ConcatAdapter(adapter, loadMoreAdapter)
        vList.addItemDecoration(VerticalSpaceItemDecoration(16))

        // Requests the next page once scrolling down comes within three items of the end
        (vList.layoutManager as? LinearLayoutManager)?.also { manager ->
            vList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls are checked; upward or purely horizontal scrolls never
                    // trigger loading.
                    if (dy > 0) {
                        // With the last visible position at 17, the look-ahead is 20; an itemCount
                        // of 20, which includes the load-more row, triggers loading.
                        val lookAheadPosition = manager.findLastVisibleItemPosition() + 3
                        val itemCount = manager.itemCount
                        if (lookAheadPosition >= itemCount) {
                            // This runs on every downward scroll event while within range, so
                            // onLoadMore can receive repeated calls for the same text.
                            viewModel().onLoadMore(vSearch.text.toString())
                        }
                    }
                }
            })
        }

        viewModel().list.observe(viewLifecycleOwner) {
            adapter.setItems(it)
        }

        viewModel().isAppend.observe(viewLifecycleOwner) {
            // The list is always replaced with a single LoadMoreDvo wrapping the current isAppend
            // flag.
            loadMoreAdapter.setItems(listOf(LoadMoreDvo(it)))
        }
    }

    override fun onStop() {
        // Hides the keyboard before the base class stops.
        vSearch.closeKeyboard()
        super.onStop()
    }

    fun init() {
        // Only forwards to the view model; the caller decides when to run it.
        viewModel().init()
    }

    override fun onBackPressed(): Boolean {
        // While visible, non-empty text is cleared and the root list is reloaded, and empty text
        // opens home. When the fragment is not visible, it navigates back. The method always
        // returns true, so the press never falls through.
        if (isVisible) {
            if (vSearch.text?.toString()?.isNotEmpty() == true) {
                vSearch.text?.clear()
                viewModel().loadRootList()
            } else {
                viewModel().openHome()
            }
        } else {
            viewModel().navigateBack()
        }
        return true
    }
}
