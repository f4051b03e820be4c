/*
 * Drives the home video feed: it loads videos page by page through videoInteractor and pairs them
 * with getAb results and ads using videoDvoMapper. The pairs are exposed through the videoList and
 * state LiveData. Every page loaded since the last reset builds up in cachedVideoList, and both
 * getVideo and getAd rebuild from it and post a copy. Construction starts the first load and
 * collects adRepository.observe(), so each emission reattaches ads to the cached pairs. Each
 * successful page load calls requestAd. User actions log an analytic event first, then either
 * delegate to an interactor inside doWork or navigate.
 */
package com.obnotra.video.presentation.feature.home

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.bridatia.pack.presentation.ext.show
import com.bridatia.pack.presentation.ext.shareText
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.AbInteractor
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.model.AdvertiseBanner
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.model.ScrollType
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo
import com.obnotra.video.presentation.feature.comments.CommentsFragment
import com.obnotra.video.presentation.feature.home.dvo.ChannelDvo
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.search.SearchDvo
import com.obnotra.video.presentation.utils.HLSQuality
import com.obnotra.video.presentation.utils.ext.copyToClipboard
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.getOrNull
import com.obnotra.video.presentation.utils.result.getOrThrow
import com.obnotra.video.presentation.utils.result.onError
import com.obnotra.video.presentation.utils.result.onSuccess

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * behavior is consulted on each getVideo call: a VideoBehavior allows the one-time clicked video
 * to be shown first, and behavior.videoId is sent only with the request for page zero.
 */
class HomeViewModel(
    internal val videoDvoMapper: VideoDvoMapper,
    internal val videoInteractor: VideoInteractor,
    private val channelInteractor: ChannelInteractor,
    private val analyticFacade: AnalyticFacade,
    private val behavior: HomeBehavior,
    private val context: Context,
    internal val crashLoggerProvider: CrashLoggerProvider,
    internal val errorHandler: ErrorHandler,
    internal val adRepository: AdRepository,
    internal val abInteractor: AbInteractor,
    internal val userInteractor: UserInteractor,
) : CiceroneViewModel() {

    /**
     * onNextClicked sets this flag, and onVideoView reads it and clears it, so one click marks
     * exactly the next view event as click-driven.
     */
    private var isNextClicked: Boolean = false
    val state = MutableLiveData<StateView.State>(StateView.State.Loading)
    val videoList = MutableLiveData<List<VideoPairDvo>>()
    /**
     * This is the index of the next page getVideos will ask for. Only page zero carries
     * behavior.videoId as firstVideoId.
     */
    internal val videoPage = AtomicInteger(0)
    /**
     * This list is the single source both getVideo and getAd post from, so posted lists always
     * contain every page loaded so far.
     */
    internal val cachedVideoList =
        Collections.synchronizedList(mutableListOf<VideoPairDvo>())
    /**
     * This flag is recomputed at the start of each getVideo run.
     */
    val isVertical = AtomicBoolean(false)

    /**
     * The collect call suspends for as long as the flow keeps running, so it needs its own doWork
     * block and cannot share one with the load.
     */
    init {
        getVideo(true)
        doWork {
            adRepository.observe().collect {
                getAd()
            }
        }
    }

    val lastVideoQuality: HLSQuality
        get() = videoInteractor.lastVideoQuality

    /**
     * The result is not used here. New ads reach the screen when observe() emits and getAd reads
     * adRepository.ad.
     */
    private fun requestAd() {
        doWork {
            adRepository.requestAd(arrayOf(AdType.MainNative, AdType.MainBanner))
        }
    }

    fun onChannelClicked(dvo: ChannelDvo) {
        analyticFacade.log(
            AnalyticEventImpl(key = "OPEN_CHANNEL", paramMap = hashMapOf("channelId" to dvo.id))
        )
        navigateTo(Screens.ChannelDetails(dvo.id))
    }

    /**
     * thenTake yields the string when the flag is true and null otherwise, so the elvis operator
     * picks the other key. For example, isSubscribe = false logs ACTION_UNSUBSCRIBE.
     */
    fun onSubscribeClicked(dvo: ChannelDvo, isSubscribe: Boolean) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = isSubscribe.thenTake { "ACTION_SUBSCRIBE" } ?: "ACTION_UNSUBSCRIBE",
                paramMap = hashMapOf("channelId" to dvo.id)
            )
        )
        doWork {
            channelInteractor.updateSubscribe(dvo.id, isSubscribe)
                .onErrorShowAlert()
        }
    }

    /**
     * The search text is sent before the Search screen replaces the root, and the same hashtag
     * also goes in as the SearchDvo's searchText.
     */
    fun onHashTagClicked(hashtag: String) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = "ACTION_HASHTAG",
                paramMap = hashMapOf("hashtag" to hashtag)
            )
        )
        videoInteractor.sendSearchText(hashtag)
        navigateNewRoot(Screens.Search(SearchDvo(searchText = hashtag)))
    }

    fun onLikeClicked(dvo: HomeVideoDvo, isLiked: Boolean) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = isLiked.thenTake { "ACTION_LIKE" } ?: "ACTION_UNLIKE",
                paramMap = hashMapOf("videoId" to dvo.id)
            )
        )

        doWork {
            videoInteractor.updateLikeVideo(
                id = dvo.id,
                isLiked = isLiked
            ).onErrorShowAlert()
        }
    }

    /**
     * The comments sheet is a fragment shown through the activity's supportFragmentManager, keyed
     * only by the video id.
     */
    fun onShowMoreCommentsClicked(dvo: HomeVideoDvo) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = "OPEN_COMMENTS",
                paramMap = hashMapOf("videoId" to dvo.id)
            )
        )

        withActivity {
            CommentsFragment.newInstance(CommentLauncherDvo(videoId = dvo.id))
                .show(fragmentManager = it.supportFragmentManager)
        }
    }

    /**
     * Both outcomes of the shareVideo call lead to the same local share, so the share sheet opens
     * whether or not the interactor call fails.
     */
    fun onShareClicked(dvo: HomeVideoDvo) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = "ACTION_SHARE",
                paramMap = hashMapOf("videoId" to dvo.id)
            )
        )

        doWork {
            videoInteractor
                .shareVideo(dvo.id)
                .onSuccess { shareVideo(dvo) }
                .onError { shareVideo(dvo) }
        }
    }

    /**
     * If the link's authority is not the host compared below, a new link is built with
     * updateDeepLink and only a successful result gets shared. A failure there shares nothing.
     * Otherwise the existing deepLink is shared unchanged.
     */
    private fun shareVideo(dvo: HomeVideoDvo) {
        val uri = Uri.parse(dvo.deepLink)
        if (uri.authority != "5mc.app")
            doWork {
                videoInteractor.updateDeepLink(
                    DeepLinkEntity.Video(
                        dvo.id,
                        dvo.name,
                        dvo.description,
                        dvo.videoPreview
                    )
                ).onSuccess {
                    withActivity { activity ->
                        activity.shareText(it)
                    }
                }
            }
        else withActivity { it.shareText(dvo.deepLink) }
    }

    /**
     * The entity is copied with isFavourite set so the stored copy matches the new state.
     * checkRate runs only after a successful save, never after an unsave.
     */
    fun onFavoriteClicked(dvo: VideoEntity, isSaved: Boolean) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = isSaved.thenTake { "ACTION_SAVE" } ?: "ACTION_UNSAVE",
                paramMap = hashMapOf("videoId" to dvo.id)
            )
        )

        doWork {
            videoInteractor
                .updateSaveVideo(
                    entity = dvo.copy(isFavourite = isSaved),
                    isSaved = isSaved
                )
                .onSuccess {
                    if (isSaved) checkRate()
                }
                .onErrorShowAlert()
        }
    }

    fun onComplainClicked(dvo: HomeVideoDvo) {
        Timber.d("onComplainClicked() called with: dvo = [$dvo]")
    }

    /**
     * The event key depends on isNextClicked, and the flag is reset right away, so a single click
     * affects only one view event. The duration is logged as a string.
     */
    fun onVideoView(id: String, duration: Long) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = if (isNextClicked) "ACTION_ONCLICK_NEXT" else "ACTION_NEXT",
                paramMap = hashMapOf("duration" to duration.toString())
            )
        )
        isNextClicked = false
        doWork {
            videoInteractor.viewVideo(id, duration)
        }
    }

    fun onNextClicked() {
        isNextClicked = true
    }

    /**
     * This follows the same host check as shareVideo, but the link goes to the clipboard instead
     * of a share sheet.
     */
    fun onCopyLinkClicked(dvo: HomeVideoDvo) {
        val uri = Uri.parse(dvo.deepLink)
        if (uri.authority != "5mc.app")
            doWork {
                videoInteractor.updateDeepLink(
                    DeepLinkEntity.Video(
                        dvo.id,
                        dvo.name,
                        dvo.description,
                        dvo.videoPreview
                    )
                ).onSuccess {
                    withActivity { activity ->
                        activity.copyToClipboard(it)
                    }
                }
            }
        else withActivity { it.copyToClipboard(dvo.deepLink) }
    }

    val likedBannerShowedPositions: List<Int>
        get() = videoInteractor.likedBannerShowedPositions

    /**
     * The position is appended without any check for repeats. For example, [3] plus 3 gives [3,
     * 3].
     */
    fun likeViewShowed(position: Int) {
        videoInteractor.likedBannerShowedPositions = likedBannerShowedPositions + listOf(position)
    }

    /**
     * A reset zeroes the page counter and empties the cache before the load starts. The counter
     * advances after each successful load, a retried one too.
     */
    fun getVideo(resetPage: Boolean = false, isRetry: Boolean = false) {
        val isClickedVideo = behavior is VideoBehavior
        val videoId = behavior.videoId
        // The reset runs synchronously, before doWork starts, so the load that follows begins from
        // page 0 with an empty cache.
        if (resetPage) {
            videoPage.set(0)
            cachedVideoList.clear()
        }

        doWork {
            // This is true only when getScrollType yields ScrollType.vertical and
            // userInteractor.isUerFromVertical is also true. A failed getScrollType counts as not
            // vertical.
            isVertical.set(
                abInteractor.getScrollType()
                    .getOrNull() == ScrollType.vertical && userInteractor.isUerFromVertical
            )
            // Only an error or no-internet state switches back to Loading, so an existing Content
            // or Empty screen stays visible while more pages load.
            if (state.value is StateView.State.NoInternet || state.value is StateView.State.Error) state.postValue(
                StateView.State.Loading
            )
            runCatching {
                // When the behavior is a VideoBehavior and the interactor holds a one-time video,
                // that video is mapped with empty ab and ad lists. It is then cached and posted
                // with Content before the network page arrives.
                val videoFromOpenApp = videoInteractor.clickedOneTimeVideo
                if (videoFromOpenApp != null && isClickedVideo) {
                    state.postValue(StateView.State.Content)
                    videoDvoMapper.toHomeVideoPair(
                        videoFromOpenApp,
                        listOf(),
                        listOf(),
                        listOf(),
                    ).let { list ->
                        cachedVideoList.addAll(list)
                    }
                    videoList.postValue(this@HomeViewModel.cachedVideoList.toList())

                }
                val currentPage = videoPage.get()
                // getOrThrow turns a failed request into an exception that runCatching catches,
                // and a null list becomes empty. For example, currentPage = 0 sends videoId, while
                // page 2 sends null.
                val videoEntities = withContext(Dispatchers.IO) {
                    videoInteractor.getVideos(
                        page = currentPage,
                        firstVideoId = videoId.takeIf { currentPage == 0 },
                    ).getOrThrow().orEmpty()
                }
                // A failed getAb falls back to an empty list and does not fail the load.
                val ab = videoInteractor.getAb().getOrNull() ?: emptyList()
                val pagePairs = videoDvoMapper.toHomeVideoPair(
                    videoEntities,
                    ab,
                    adRepository.ad.filterIsInstance<AdvertiseMainNative>(),
                    adRepository.ad.filterIsInstance<AdvertiseBanner>(),
                )
                // Empty is chosen only for an empty first page. An empty later page keeps Content
                // and still advances the counter. For example, page 3 returning [] leaves
                // videoPage at 4.
                if (videoEntities.isEmpty() && currentPage == 0) {
                    state.postValue(StateView.State.Empty())
                } else {
                    state.postValue(StateView.State.Content)
                }
                cachedVideoList.apply {
                    addAll(pagePairs)
                }
                // A copy of the cached list is posted: ListAdapter ignores a list it already holds, so
                // later pages and getAd's rebuild must arrive as a new list.
                this@HomeViewModel.videoList.postValue(cachedVideoList.toList())
                // This line is reached only after a successful load. On failure the counter stays
                // put, so a retry asks for the same page.
                videoPage.incrementAndGet()
                requestAd()
            }.onFailure {
                crashLoggerProvider.log(it)
                state.postValue(errorHandler.getError(it).getState())
                it.printStackTrace()
            }
        }
    }

    // Re-attaches the current ab and ad data to every cached video pair
    internal suspend fun getAd() {
        // This runs on every emission from adRepository.observe(), so ads that arrive after a page
        // has loaded still reach the cached pairs.
        val ab = videoInteractor.getAb().getOrNull() ?: emptyList()
        // The copies are built into adList before the clear, so none are lost.
        val mainNativeAds = adRepository.ad.filterIsInstance<AdvertiseMainNative>()
        val bannerAds = adRepository.ad.filterIsInstance<AdvertiseBanner>()
        val adList = mutableListOf<VideoPairDvo>()
        cachedVideoList.forEach { pair ->
            adList.add(pair.copy(abInfo = ab, natives = mainNativeAds, banners = bannerAds))
        }
        this.cachedVideoList.clear()
        this.cachedVideoList.addAll(adList)
        // This posts a copy of the refilled cached list, which now holds the copies with the current
        // ab and ads.
        this.videoList.postValue(cachedVideoList.toList())
    }

    /**
     * This opens the profile of the given user id through the base class's navigateTo.
     */
    fun onUserClicked(id: String) {
        navigateTo(Screens.Profile(ProfileLauncher(id)))
    }
}
