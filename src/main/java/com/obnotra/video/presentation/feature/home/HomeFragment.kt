/*
 * Builds either a ViewPager2 or a RecyclerView at runtime inside a container and fills it with a
 * paging video adapter, whose playback runs through Kohii and ExoPlayer. onViewCreated builds the
 * list view and then calls initPagingAdapter. That method creates Kohii with track limits taken
 * from the last video quality, routes item clicks to HomeViewModel, and asks for more videos near
 * the end of the list. The view model's video list drives submitList, and its state drives the
 * state view and play or pause. Only one of vPager and vList is initialized, so each access to
 * them must be guarded by homeLauncher.isViewPager.
 */
package com.obnotra.video.presentation.feature.home

import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.ext.observe
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.obnotra.video.R
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.custom.BaseToolbar
import com.obnotra.video.presentation.custom.Divider
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.feature.home.audioVolumeListener.AudioVolumeObserver
import com.obnotra.video.presentation.feature.home.audioVolumeListener.OnAudioVolumeChangedListener
import com.obnotra.video.presentation.feature.home.dvo.ChannelDvo
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import com.obnotra.video.presentation.feature.home.paging.VideoPagingAdapter
import com.obnotra.video.presentation.utils.ext.or
import com.obnotra.video.presentation.utils.ext.postDelayedSafe

import kohii.v1.core.MemoryMode
import kohii.v1.core.Playback
import kohii.v1.core.Scope
import kohii.v1.exoplayer.ExoPlayerConfig
import kohii.v1.exoplayer.Kohii
import kohii.v1.exoplayer.createKohii

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class HomeFragment : BaseFragment, OnAudioVolumeChangedListener, OnBackPressed {

    /**
     * Stores the launcher through the base class; homeLauncher reads it back on every access.
     */
    constructor(launcher: HomeLauncher) {
        launcher(launcher)
    }

    /**
     * Calling this constructor from Kotlin is a compile error; it sets no launcher.
     */
    @Deprecated("", level = DeprecationLevel.ERROR)
    constructor() {
    }

    /**
     * Casts on each read, so a launcher of any other type fails with ClassCastException.
     */
    private val homeLauncher get() = launcher() as HomeLauncher
    override val canTransactionAnim: Boolean
        get() = transactionAnimEnabled

    private var transactionAnimEnabled = false
    override fun getLayoutId() = R.layout.fragment_home

    /**
     * The launcher's behavior reaches HomeViewModel as a Koin constructor parameter.
     */
    override fun viewModel() = getViewModel<HomeViewModel> { parametersOf(homeLauncher.behavior) }

    /**
     * Initialized in onViewCreated only when isViewPager is false.
     */
    private lateinit var vList: RecyclerView

    /**
     * Initialized in onViewCreated only when isViewPager is true.
     */
    private lateinit var vPager: ViewPager2
    private val vListContainer: FrameLayout
        get() = view!!.findViewById(R.id.fragment_home_list_container)

    /**
     * In list mode this is the first visible position, or 0 when there is no LinearLayoutManager
     * or no position. In pager mode the setter pages to the item, while in list mode it jumps
     * straight to the position.
     */
    private var currentItem: Int
        get() = if (homeLauncher.isViewPager) {
            vPager.currentItem
        } else {
            (vList.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                .or(0)
        }
        set(value) {
            if (homeLauncher.isViewPager) {
                vPager.setCurrentItem(value)
            } else {
                vList.scrollToPosition(value)
            }
        }
    private val vToolbar: BaseToolbar
        get() = view!!.findViewById(R.id.fragment_home_toolbar)

    private val vDivider: Divider
        get() = view!!.findViewById(R.id.fragment_home_divider)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These params are reused for whichever view is built, so it fills the container, centred.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER

        val group = if (homeLauncher.isViewPager) {
            val pager = ViewPager2(requireContext())
            pager.layoutParams = params
            pager.orientation = if (viewModel().isVertical.get()) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL
            vPager = pager
            // A horizontal pager is wrapped in a ScrollView with fillViewport, and the pager's
            // height becomes WRAP_CONTENT; a vertical pager goes into the container directly.
            if (viewModel().isVertical.get()) {
                pager
            } else {
                ScrollView(requireContext()).apply {
                    layoutParams = params
                    isFillViewport = true
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    vPager.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    this.addView(vPager)
                }
            }
        } else {
            val recycler = RecyclerView(requireContext())
            recycler.layoutParams = params
            val layoutManager = LinearLayoutManager(requireContext())
            layoutManager.orientation = if (viewModel().isVertical.get()) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL
            recycler.layoutManager = layoutManager
            vList = recycler
            recycler
        }
        // Clearing the container first keeps a recreated view from stacking a second list on top
        // of the old one.
        vListContainer.removeAllViews()
        vListContainer.addView(group)

        vToolbar.setTitle(homeLauncher.behavior.title())
        vToolbar.setBackButtonVisible(homeLauncher.behavior.isBackVisible)

        initPagingAdapter()
    }

    private fun initPagingAdapter() {
        val adapter = run {
            val lastVideoQuality = viewModel().lastVideoQuality
            // Playback starts at the lowest bitrate and is capped at the last width and height,
            // but only when both are known.
            val trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(requireContext())
                .setForceLowestBitrate(true)

            if (lastVideoQuality.width != null && lastVideoQuality.height != null) {
                trackSelectorParameters.setMaxVideoSize(
                    lastVideoQuality.width!!,
                    lastVideoQuality.height!!
                )
            }

            val config = ExoPlayerConfig(
                trackSelectorParameters = trackSelectorParameters.build()
            )
            // A new Kohii is created on each call; it registers this fragment with MemoryMode.HIGH
            // and uses the list container as its bucket.
            kohii = createKohii(requireContext(), config)
            kohii?.register(this, MemoryMode.HIGH)?.addBucket(vListContainer)


            val applyChannelClick: (ChannelDvo) -> Unit = {
                viewModel().onChannelClicked(it)
            }

            val applySubscribeClick: (ChannelDvo, Boolean) -> Unit = { channel, isSubscribe ->
                viewModel().onSubscribeClicked(channel, isSubscribe)
            }

            val applyHashTagClick: (String) -> Unit = {
                viewModel().onHashTagClicked(it)
            }

            val applyLikeClick: (HomeVideoDvo, Boolean) -> Unit = { video, isLike ->
                viewModel().onLikeClicked(video, isLike)
            }

            val applyShowMoreClick: (HomeVideoDvo) -> Unit = {
                viewModel().onShowMoreCommentsClicked(it)
            }

            val applyShareClick: (HomeVideoDvo) -> Unit = {
                viewModel().onShareClicked(it)
            }

            val applyFavoriteClick: (VideoEntity, Boolean) -> Unit = { video, isFavorite ->
                viewModel().onFavoriteClicked(video, isFavorite)
            }

            val applyOnComplainClick: (HomeVideoDvo) -> Unit = {
                viewModel().onComplainClicked(it)
            }

            // A view is reported only for the item just before the current one. For example, with
            // currentItem 5 only position 4 reaches onVideoView.
            val onVideoView: (String, Long, Int) -> Unit = { id, time, position ->
                val inCurrentPosition = position == (currentItem - 1)

                if (inCurrentPosition) {
                    viewModel().onVideoView(id, time)
                }
            }

            // Keeps the playback of the current item so volume changes can reach it. If the
            // fragment is hidden or not visible at that moment, playback is locked at once.
            val onPlayback: (Playback, Int) -> Unit = { playback, position ->
                if (currentItem == position) {
                    currentPlayback = playback
                    if (isHidden || isVisible.not()) {
                        pauseCurrentVideo()
                    }
                }
            }

            // When the current item reports its position, the list moves one item forward, e.g.
            // from 3 to 4.
            val onPosition: (Int) -> Unit = { position ->
                if (currentItem == position) {
                    currentItem += 1
                }
            }

            VideoPagingAdapter(
                onChannelClicked = applyChannelClick,
                onSubscribeClicked = applySubscribeClick,
                onHashTagClicked = applyHashTagClick,
                onLikeClicked = applyLikeClick,
                onShowMoreCommentsClicked = applyShowMoreClick,
                onShareClicked = applyShareClick,
                onFavoriteClicked = applyFavoriteClick,
                onComplainClicked = applyOnComplainClick,
                kohii = kohii!!,
                isViewPager = homeLauncher.isViewPager,
                onVideoView = onVideoView,
                currentPlayback = onPlayback,
                onNextVideo = onPosition,
                onCopyLinkClicked = { video -> viewModel().onCopyLinkClicked(video) },
                onLikeView = { pos -> viewModel().likeViewShowed(pos) },
                likedBannerShowedPosition = viewModel().likedBannerShowedPositions,
                onNextClicked = { pos ->
                    viewModel().onNextClicked()
                    currentItem = pos
                },
                onAvatarClicked = { userId -> viewModel().onUserClicked(userId) },
            )
        }
        if (homeLauncher.isViewPager) {
            vPager.adapter = adapter
            // Keeps one page on each side of the current one laid out, so the neighbouring videos
            // are already prepared.
            vPager.offscreenPageLimit = 1
            vPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Requests the next portion of videos on every 8th page and on the last one
                    if (position % 8 == 0 || position == adapter.itemCount - 1) {
                        // Page 0 also satisfies position % 8 == 0, so this return stops the first
                        // page from loading more.
                        if (position == 0) return
                        viewModel().getVideo()
                    }
                }
            })
        } else {
            vList.adapter = adapter
            val layoutManager = vList.layoutManager as? LinearLayoutManager

            if (layoutManager != null) {
                vList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only scrolling with a positive dy can trigger loading.
                        if (dy > 0) {
                            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                            val totalItemCount = layoutManager.itemCount
                            val numberItemsPriorHit = 3
                            // Loads when the last visible item is within three of the end. For
                            // example, with 20 items, last visible 17 gives 17 + 3 >= 20, so it
                            // loads; every further scroll event in that range calls getVideo
                            // again.
                            if (lastVisiblePosition + numberItemsPriorHit >= totalItemCount) {
                                viewModel().getVideo()
                            }
                        }
                    }
                })
            }
        }
        // Each new list from the view model is diffed into the adapter, and the observer ends with
        // the view lifecycle.
        viewModel().videoList.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
        // Retry asks for videos again with resetPage = true.
        view!!.findViewById<StateView>(R.id.state_view).setOnRetryClickListener {
            viewModel().getVideo(resetPage = true)
        }

        viewModel().state.observe(viewLifecycleOwner) {
            view!!.findViewById<StateView>(R.id.state_view).showState(it)
            // After a 500 ms delay, the Content state starts playback and any other state locks
            // it.
            view?.postDelayedSafe(500L) {
                if (it is StateView.State.Content) {
                    playCurrentVideo()
                } else {
                    pauseCurrentVideo()
                }
            }
        }
    }

    fun pauseCurrentVideo() {
        // Locking the Kohii master holds playback across everything it manages until unlock is
        // called.
        kohii?.master?.lock()
    }

    fun playCurrentVideo() {
        // Unlocking lets Kohii resume playback of the active item; with no Kohii created yet,
        // nothing happens.
        kohii?.master?.unlock()
    }

    /**
     * Set only from the adapter's playback callback for the current item and cleared in
     * onDestroyView.
     */
    private var currentPlayback: Playback? = null

    private var kohii: Kohii? = null

    /**
     * The stored playback is dropped so it is not used after its view is gone.
     */
    override fun onDestroyView() {
        currentPlayback = null
        super.onDestroyView()
    }

    fun refresh() {
        // Makes the same getVideo call with true as its first argument.
        viewModel().getVideo(true)
    }

    private var audioVolumeObserver: AudioVolumeObserver? = null
    /**
     * The observer is created once and registered on every resume for STREAM_MUSIC, and playback
     * resumes. onPause unregisters it and locks playback, so the two calls stay paired.
     */
    override fun onResume() {
        super.onResume()
        if (audioVolumeObserver == null) {
            audioVolumeObserver = AudioVolumeObserver(requireContext())
        }
        audioVolumeObserver?.register(AudioManager.STREAM_MUSIC, this)
        playCurrentVideo()
    }

    override fun onPause() {
        super.onPause()
        audioVolumeObserver?.unregister()
        pauseCurrentVideo()
    }

    override fun onAudioVolumeChanged(currentVolume: Int, maxVolume: Int) {
        // When the music volume is above zero, the current playback gets a copy of its volume info
        // with false as the first field, applied to that playback only. At zero, or with no
        // current playback, nothing changes.
        if (currentVolume > 0) {
            currentPlayback?.let {
                it.manager.applyVolumeInfo(it.volumeInfo.copy(false), it, Scope.PLAYBACK)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Navigates back only while the fragment is not visible. It then returns true, which marks
        // the press as handled; while visible it returns false and leaves the press to the caller.
        if (isVisible.not()) {
            viewModel().navigateBack()
        }
        return isVisible.not()
    }
}
