/*
 * Loads the user's subscribed channels page by page into one growing list and exposes that list, a
 * screen state and an append flag as LiveData. Construction starts the first load with a reset and
 * logs the screen opening. Each successful load maps the channels, appends them to tempList, posts
 * that same list and moves page forward. Errors post an error state instead. isAppend also stops a
 * second next-page request from starting while one is running, and click handlers log analytics
 * before navigating.
 */
package com.obnotra.video.presentation.feature.subscriptions

import androidx.lifecycle.MutableLiveData
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.channelDetail.ChannelDvoMapper
import com.obnotra.video.presentation.feature.home.VideoBehavior
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.utils.result.Result
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

class SubscriptionsViewModel(
    private val channelInteractor: ChannelInteractor,
    private val channelDvoMapper: ChannelDvoMapper,
    private val analyticFacade: AnalyticFacade,
    private val videoDvoMapper: VideoDvoMapper,
    private val videoInteractor: VideoInteractor
) : CiceroneViewModel() {
    /**
     * Each post sends the same tempList instance, so observers get one mutable list that grows
     * with every page.
     */
    val list = MutableLiveData<List<ChannelDvo>>()
    /**
     * Zero-based index of the next page to request; it advances only after a successful load.
     */
    private val page = AtomicInteger(0)
    private val tempList = LinkedList<ChannelDvo>()
    val state = MutableLiveData<StateView.State>()
    val isAppend = MutableLiveData<Boolean>()

    init {
        getSubscribe(true)
        analyticFacade.log(AnalyticEventImpl("OPEN_SUBSCRIPTION"))
    }

    /**
     * With resetPage set, paging restarts at page 0 with an empty accumulator.
     */
    fun getSubscribe(resetPage: Boolean = false) {
        if (resetPage) {
            page.set(0)
            tempList.clear()
        }
        // Returns while a next-page load is running; the flag is cleared at the end of doWork
        // after success or failure.
        if (isAppend.value == true) {
            return
        }
        // The first page shows the full loading state; later pages only raise the append flag,
        // at once on the calling thread, so scroll callbacks before the load starts are skipped.
        val isNextPage = !resetPage && page.get() > 0
        if (isNextPage) isAppend.value = true
        doWork {
            if (!isNextPage) {
                state.postValue(StateView.State.Loading)
            }

            val result = channelInteractor.getSubscribeChannels(page.get())
            if (result is Result.Success) {
                val listDvo = result.data.map { channelDvoMapper.toChannelDvo(it.first, it.second) }
                tempList.addAll(listDvo)
                list.postValue(tempList)
                // The empty state applies only when page 0 returns nothing; an empty later page
                // keeps Content, so channels already loaded stay visible.
                val pageState = if (listDvo.isEmpty() && page.get() == 0) {
                    StateView.State.Empty(
                        R.drawable.ic_group_246,
                        R.string.no_subscription
                    )
                } else {
                    StateView.State.Content
                }
                state.postValue(pageState)

                page.incrementAndGet()
            }

            // On failure page is not incremented, so the next call asks for the same page again.
            result.onErrorShowAlert {
                state.postValue(it.getState())
            }
            // Clearing the flag lets the next scroll-triggered load run.
            isAppend.postValue(false)
        }
    }

    fun onChannelClicked(dvo: ChannelDvo) {
        analyticFacade.log(
            AnalyticEventImpl(
                "OPEN_CHANNEL",
                hashMapOf("channelId" to dvo.id)
            )
        )
        navigateTo(Screens.ChannelDetails(dvo.id))
    }

    fun onSubscribeClicked(dvo: ChannelDvo, isSubscribe: Boolean) {
        // Chooses the subscribe event when isSubscribe is true and the unsubscribe event
        // otherwise.
        val event = isSubscribe.thenTake { "ACTION_SUBSCRIBE" }
            ?: "ACTION_UNSUBSCRIBE"

        analyticFacade.log(AnalyticEventImpl(event, hashMapOf("channelId" to dvo.id)))
        // The update leaves list and state unchanged; a failure only shows an alert.
        doWork {
            channelInteractor.updateSubscribe(dvo.id, isSubscribe).let {
                it.onErrorShowAlert()
            }
        }
    }

    fun onVideoClicked(video: VideoEntity, entityList: List<VideoEntity>) {
        analyticFacade.log(
            AnalyticEventImpl(
                "OPEN_VIDEO",
                hashMapOf("videoId" to video.id)
            )
        )
        // The clicked video goes first, followed by the rest of the list without it
        videoInteractor.clickedOneTimeVideo = listOf(video) + entityList.filter { it.id != video.id }
        // The reordered list is stored on videoInteractor before the Home screen opens.
        navigateTo(Screens.Home(HomeLauncher(VideoBehavior())))
    }

    fun onSearchClicked() {
        navigateTo(Screens.Search())
    }
}
