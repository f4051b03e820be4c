/*
 * Drives the search screen. It builds a root page of popular tags, curated selections and popular
 * channels. It also runs text searches, pages through video results, and lists channels or popular
 * requests. Each result is published as an item list plus a StateView state through LiveData.
 * lastAction records which mode last ran, so retry and the ad observer know what is on screen.
 * Search and paged video results collect in cachedSearchVideoList, which getAd fills with native
 * ads. The root page is kept in cachedPopularList and reused. Typed text is ignored until init
 * runs, unless the search back button is visible.
 */
package com.obnotra.video.presentation.feature.search

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.AdSearchNative
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.model.AdvertiseSearchNative
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.channelDetail.ChannelDvoMapper
import com.obnotra.video.presentation.feature.home.VideoBehavior
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.utils.ext.copyToClipboard
import com.obnotra.video.presentation.utils.ext.or
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.presentation.utils.result.getOrNull
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

class SearchViewModel(
        private val context: Context,
        private val channelInteractor: ChannelInteractor,
        private val videoInteractor: VideoInteractor,
        private val analyticFacade: AnalyticFacade,
        private val channelDvoMapper: ChannelDvoMapper,
        private val videoDvoMapper: VideoDvoMapper,
        private val searchDvo: SearchDvo,
        private val crashLoggerProvider: CrashLoggerProvider,
        private val adRepository: AdRepository
) : CiceroneViewModel() {

    /**
     * Items the screen renders. The root and search modes post their cached list objects
     * themselves, while the channel and popular-request modes post freshly built lists.
     */
    val list = MutableLiveData<List<IAdapterItem>>()
    /**
     * Loading, Content, Empty or an error state. The paged loaders post Empty only when page 0
     * yields nothing.
     */
    val state = MutableLiveData<StateView.State>()

    /**
     * The root page, reused by loadRootList while it is non-empty instead of being fetched again.
     */
    private val cachedPopularList = LinkedList<IAdapterItem>()
    private var isInit: Boolean = false
    /**
     * One of the companion constants naming the mode last started. onRetryClicked replays it, and
     * observeAd only touches the list in SEARCH or VIDEO_LIST.
     */
    private var lastAction = ROOT
    /**
     * The query used by paging and channel loads. searchText also compares against it after its
     * request returns.
     */
    private var lastSearchText: String = ""
    /**
     * Next video page to request. searchText fetches page 0 through another call and never
     * advances this counter, so onLoadMore moves it from 0 to 1 before the first append.
     */
    private val videoPage = AtomicInteger(0)
    /**
     * Next channel page. It is reset by a new channel search and advanced after each success.
     */
    private val channelPage = AtomicInteger(0)
    val searchText = videoInteractor.observeSearchText().asLiveData()

    /**
     * Search and paged results plus inserted SearchAdDvo items. The list is synchronized because
     * loaders and the ad observer both write it from coroutines.
     */
    private val cachedSearchVideoList: MutableList<IAdapterItem> = Collections.synchronizedList(mutableListOf())
    /**
     * True while an append runs. loadVideoList returns early until it is posted back to false.
     */
    val isAppend = MutableLiveData(false)
    /**
     * On each emission of the repository's ad list, re-runs getAd with its native search ads and
     * re-posts the results. This happens only while non-empty search results are on screen, so ads
     * that arrive after the results still get placed.
     */
    private fun observeAd() {
        doWork {
            adRepository.observe().collect { adList ->
                if (lastAction == SEARCH || lastAction == VIDEO_LIST) {
                    if (cachedSearchVideoList.isNotEmpty()) {
                        getAd(adList.filterIsInstance<AdvertiseSearchNative>())
                        list.postValue(cachedSearchVideoList)
                    }
                }
            }
        }
    }

    /**
     * Ad collection starts as soon as the view model is created.
     */
    init {
        observeAd()
    }

    /**
     * Leaving search drops the search results and switches to ROOT. A cached root page is set
     * synchronously with Content; otherwise Loading is shown and the root requests start.
     */
    fun loadRootList() {
        cachedSearchVideoList.clear()
        lastAction = ROOT
        if (cachedPopularList.isNotEmpty()) {
            state.value = StateView.State.Content
            list.value = cachedPopularList
        } else {
            state.postValue(StateView.State.Loading)
            cachedPopularList.clear()
            loadSelectionAndPopularRequest()
        }
    }

    /**
     * Appends each channel header followed by a row of its videos, numbered by index, to the root
     * page. It is called after the selections are added, so channels appear below them. It uses
     * page 0 and a fixed query string, and a failed request adds nothing.
     */
    private fun loadPopularChannelList() {
        doWork {
            val newList = mutableListOf<IAdapterItem>()
            val result = channelInteractor.getChannels(page = 0, "5 min").getOrNull() ?: listOf()
            result.forEach {
                newList.add(channelDvoMapper.toSearchChannelDvo(it.first))
                val videos = it.second.mapIndexed { index, videoEntity ->
                    videoDvoMapper.toSearchPopularVideoDvo(videoEntity, false, index)
                }
                newList.add(SearchPopularVideoDvo(videos))
            }
            cachedPopularList.addAll(newList)
            list.postValue(cachedPopularList)
            val newState: StateView.State = if (cachedPopularList.isEmpty()) {
                StateView.State.Empty(R.drawable.ic_box_2, R.string.sorry_there_are_no_results_n_let_s_type_anything_else)
            } else {
                StateView.State.Content
            }
            state.postValue(newState)
        }
    }

    /**
     * Builds the root page as a horizontal tag row, then a title and a video row per selection. A
     * failed request contributes an empty part instead of an error. The page is posted, then
     * loadPopularChannelList adds the channels and posts it again.
     */
    private fun loadSelectionAndPopularRequest() {
        doWork {
            val newList = mutableListOf<IAdapterItem>()
            val popularTags = videoInteractor.getPopularRequest().getOrNull()
            val tags = popularTags?.map { tag -> SearchTagDvo(tag, tag) } ?: listOf()
            newList.add(SearchTagsDvo("", tags, SearchTagsDvo.Orientation.HORIZONTAL))
            val selection = videoInteractor.getSelection().getOrNull() ?: listOf()
            selection.forEach {
                newList.add(SearchTitleDvo(it.first, it.first, false))
                val videos = it.second.mapIndexed { index, videoEntity ->
                    videoDvoMapper.toSearchPopularVideoDvo(videoEntity, isSelection = true, index)
                }
                    newList.add(SearchPopularVideoDvo(videos))
            }
            cachedPopularList.addAll(newList)
            list.postValue(cachedPopularList)
            val newState: StateView.State = if (cachedPopularList.isEmpty()) {
                StateView.State.Empty(R.drawable.ic_box_2, R.string.sorry_there_are_no_results_n_let_s_type_anything_else)
            } else {
                StateView.State.Content
            }
            state.postValue(newState)
            loadPopularChannelList()
        }
    }

    /**
     * With newSearching, resets the page and the results. Otherwise it appends the next page: if
     * page 1 returns 20 videos, they are added after the existing items, ads are inserted and the
     * page becomes 2. A failure leaves the page unchanged, so a retry asks for the same page.
     */
    private fun loadVideoList(newSearching: Boolean = false) {
        lastAction = VIDEO_LIST
        analyticFacade.log(AnalyticEventImpl("OPEN_SEARCHING_VIDEO"))
        if (newSearching) {
            videoPage.set(0)
            cachedSearchVideoList.clear()
        }
        // While an append is running this returns, but the reset above has already taken effect.
        if(isAppend.value == true) return
        doWork {
            if (newSearching) {
                state.postValue(StateView.State.Loading)
            } else {
                // An append raises only isAppend, leaving the current list on screen instead of
                // showing full-screen Loading.
                isAppend.postValue(true)
            }
            val result = videoInteractor.getVideos(
                    page = videoPage.get(), name = lastSearchText.ifEmpty { null }, advised = false
            )
            if (result is Result.Success) {
                val newList = result.data.orEmpty().map { videoEntity -> videoDvoMapper.toSearchVideoDvo(videoEntity) }
                cachedSearchVideoList.addAll(newList)
                getAd()
                list.postValue(cachedSearchVideoList)
                // An empty later page keeps Content; only an empty first page shows Empty.
                val newState: StateView.State = if (cachedSearchVideoList.isEmpty() && videoPage.get() == 0) {
                    StateView.State.Empty(R.drawable.ic_box_2, R.string.sorry_there_are_no_results_n_let_s_type_anything_else)
                } else {
                    StateView.State.Content
                }
                state.postValue(newState)
                videoPage.incrementAndGet()
            }
            result.onErrorShowAlert(callback = {
                state.postValue(it.getState())
            })
            // Cleared after both success and error, so the next load-more can run.
            isAppend.postValue(false)
        }
    }

    // Inserts native ads into the search results at the positions enabled by the A/B config
    private suspend fun getAd(nativeAds: List<AdvertiseSearchNative>? = null) {
        // Loaders pass no ads, so a new SearchNative request is started here. observeAd passes the
        // ads it receives.
        if(nativeAds == null) {
            doWork {
                adRepository.requestAd(arrayOf(AdType.SearchNative))
            }
        }
        // The union of positions from every enabled AdSearchNative config, for example [3, 8].
        val positions = videoInteractor.getAb().getOrNull().orEmpty().filter { it is AdSearchNative && it.enabled }.map { (it as AdSearchNative).positions}.flatten()
        // Slots that already hold a SearchAdDvo are skipped, so a repeated call from the ad
        // observer does not stack a second ad on the same slot. The list is locked meanwhile, as
        // the ad observer and a search can both get here.
        synchronized(cachedSearchVideoList) {
            // Only indices that already exist are checked, so positions past the end of the list
            // get no ad.
            cachedSearchVideoList.mapIndexedNotNull { position, dvo ->
                if (position in positions && dvo !is SearchAdDvo) position else null
            }.forEach { position ->
                nativeAds.or(adRepository.ad.filterIsInstance<AdvertiseSearchNative>()).getOrNull(position % positions.size)?.let{
                    cachedSearchVideoList.add(position, SearchAdDvo(it))
                }
            }
        }
    }

    /**
     * Replaces the list with a counter title and one page of channels, without appending. An empty
     * query falls back to a fixed string. For example, 12 channels fill channels_counter with
     * "12".
     */
    private fun loadChannelList(newSearching: Boolean = false) {
        lastAction = CHANNEL_LIST
        analyticFacade.log(AnalyticEventImpl("OPEN_SEARCHING_CHANNEL"))
        if (newSearching) {
            channelPage.set(0)
        }
        doWork {
            state.postValue(StateView.State.Loading)
            val result = channelInteractor.getChannels(channelPage.get(), lastSearchText.ifEmpty { "5 min" })
            if (result is Result.Success) {
                val newList = result.data.map { channelDvoMapper.toSearchChannelDvo(it.first) }
                val title = context.getString(R.string.channels_counter, newList.size.toString())
                val items = listOf(SearchTitleDvo(SearchTitleDvo.CHANNELS, title, false)).plus(newList)
                list.postValue(items)
                val newState: StateView.State = if (newList.isEmpty() && channelPage.get() == 0) {
                    StateView.State.Empty(R.drawable.ic_box_2, R.string.sorry_there_are_no_results_n_let_s_type_anything_else)
                } else {
                    StateView.State.Content
                }
                state.postValue(newState)
                channelPage.incrementAndGet()
            }
            result.onErrorShowAlert(callback = {
                state.postValue(it.getState())
            })
        }
    }

    /**
     * Shows a title with id POPULAR_REQUEST and the tags in a vertical layout. Null or empty data
     * shows Empty.
     */
    private fun loadPopularRequest() {
        lastAction = POPULAR_REQUEST
        analyticFacade.log(AnalyticEventImpl("OPEN_POPULAR_REQUEST"))
        doWork {
            state.postValue(StateView.State.Loading)
            val result = videoInteractor.getPopularRequest()
            if (result is Result.Success) {
                val newList = mutableListOf<IAdapterItem>()
                newList.add(SearchTitleDvo(POPULAR_REQUEST, context.getString(R.string.popular_requests), false))
                newList.add(SearchTagsDvo("", result.data.orEmpty().map { SearchTagDvo(it, it) }, SearchTagsDvo.Orientation.VERTICAL))
                list.postValue(newList)
                val newState: StateView.State = if (result.data.isNullOrEmpty()) {
                    StateView.State.Empty(R.drawable.ic_box_2, R.string.sorry_there_are_no_results_n_let_s_type_anything_else)
                } else {
                    StateView.State.Content
                }
                state.postValue(newState)
            }
            result.onErrorShowAlert(callback = {
                state.postValue(it.getState())
            })
        }
    }

    fun searchText(text: CharSequence) {
        // Text is ignored until init has run, unless the back button is visible.
        if (!isInit && !searchDvo.isBackButtonVisible) return
        lastSearchText = text.toString()
        analyticFacade.log(AnalyticEventImpl("ACTION_SEARCHING"))
        // Blank text returns to the root page instead of searching.
        if (text.isEmpty() || text.isBlank()) {
            loadRootList()
        } else {
            // The combined search below fetches page 0, and only its video part (second) is shown.
            videoPage.set(0)
            cachedSearchVideoList.clear()
            lastAction = SEARCH
            doWork {
                state.postValue(StateView.State.Loading)
                val result = channelInteractor.searchChannelAndVideoByName(page = 0, text = text.toString())
                // A newer query has replaced this one meanwhile: its results are not mixed in.
                if (lastSearchText != text.toString()) return@doWork
                if (result is Result.Success) {
                    val newList = result.data.second.map { videoDvoMapper.toSearchVideoDvo(it) }
                    cachedSearchVideoList.addAll(newList)
                    getAd()
                    list.postValue(cachedSearchVideoList)
                    val newState: StateView.State = if (cachedSearchVideoList.isEmpty()) {
                        StateView.State.Empty(R.drawable.ic_box_2, R.string.sorry_there_are_no_results_n_let_s_type_anything_else)
                    } else {
                        StateView.State.Content
                    }
                    state.postValue(newState)
                }
                result.onErrorShowAlert(callback = {
                    state.postValue(it.getState())
                })
            }
        }
    }

    fun onTitleClicked(dvo: SearchTitleDvo) {
    }

    /**
     * Logs the channel id before opening its details.
     */
    fun onChannelClicked(channelId: String) {
        analyticFacade.log(AnalyticEventImpl("OPEN_CHANNEL", hashMapOf("channelId" to channelId)))
        navigateTo(Screens.ChannelDetails(channelId))
    }

    /**
     * A failed subscription update only shows an alert; the list is not changed.
     */
    fun onSubscribeClicked(channelId: String, isChecked: Boolean) {
        doWork {
            channelInteractor.updateSubscribe(channelId, isChecked).onErrorShowAlert()
        }
    }

    fun onVideoClicked(dvo: VideoEntity, entities: List<VideoEntity>, isSelection: Boolean, selectionPosition: Int = 0) {
        analyticFacade.log(AnalyticEventImpl("OPEN_VIDEO", hashMapOf("videoId" to dvo.id)))
        if (isSelection) {
            analyticFacade.log(AnalyticEventImpl("OPEN_VIDEO_SELECTION", hashMapOf("videoId" to dvo.id, "position" to selectionPosition.toString(), "selectionName" to dvo.title)))
        }
        // The clicked video goes first and other entries with its id are dropped: with entities
        // [a, b, c] and b clicked, this stores [b, a, c].
        videoInteractor.clickedOneTimeVideo = listOf(dvo) + entities.filterNot { it.id == dvo.id }
        navigateTo(Screens.Home(HomeLauncher(VideoBehavior())))
    }

    fun onVideoComplainClicked(videoId: String) {
        Timber.d("onVideoComplainClicked() called with: videoId = [$videoId]")
    }

    /**
     * Saves the video and calls checkRate only on success. Errors show an alert.
     */
    fun onVideoSaveClicked(dvo: VideoEntity) {
        doWork {
            val result = videoInteractor.updateSaveVideo(dvo, true)
            if (result is Result.Success) {
                checkRate()
            }
            result.onErrorShowAlert()
        }
    }

    fun onHashtagClicked(text: String) {
        analyticFacade.log(AnalyticEventImpl("ACTION_POPULAR_REQUEST", hashMapOf("searchingText" to text)))
    }

    /**
     * Takes the given text as the query and replays the last mode from its first page. SEARCH goes
     * through searchText's guards again.
     */
    fun onRetryClicked(text: String) {
        lastSearchText = text
        when (lastAction) {
            ROOT -> loadRootList()
            CHANNEL_LIST -> loadChannelList(true)
            POPULAR_REQUEST -> loadPopularRequest()
            VIDEO_LIST -> loadVideoList(true)
            SEARCH -> searchText(text)
        }
    }

    fun onLoadMore(text: String) {
        lastSearchText = text
        // Empty text loads nothing, so the root page never gets appended to.
        if (text.isNotEmpty()) {
            if (videoPage.get() == 0) videoPage.incrementAndGet()
            loadVideoList()
        }
    }

    /**
     * Links whose authority matches the fixed host are copied as they are. Any other link is first
     * exchanged for a new deep link, and the returned string is copied on success.
     */
    fun onCopyLinkClicked(dvo: SearchVideoDvo) {
        val uri = Uri.parse(dvo.entity.deepLink)
        if (uri.authority == "share.example") {
            withActivity { it.copyToClipboard(dvo.entity.deepLink) }
        } else {
            doWork {
                val result = videoInteractor.updateDeepLink(DeepLinkEntity.Video(dvo.id, dvo.title, dvo.description, dvo.image))
                if (result is Result.Success) {
                    withActivity { activity -> activity.copyToClipboard(result.data) }
                }
                result
            }
        }
    }

    /**
     * Only the first call loads the root page. Later calls do nothing, and searchText checks the
     * flag.
     */
    fun init() {
        if (!this.isInit) {
            this.isInit = true
            loadRootList()
        }
    }

    fun openHome() {
        navigateNewRoot(Screens.Home())
    }

    /**
     * Values stored in lastAction. POPULAR_REQUEST also serves as the id of the popular-requests
     * title.
     */
    companion object {
        private const val ROOT = "ROOT"
        private const val CHANNEL_LIST = "CHANNEL_LIST"
        private const val POPULAR_REQUEST = "POPULAR_REQUEST"
        private const val SEARCH = "SEARCH"
        private const val VIDEO_LIST = "VIDEO_LIST"
    }
}
