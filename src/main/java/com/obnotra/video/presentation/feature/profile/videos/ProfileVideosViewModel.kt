/*
 * Loads a user's videos page by page from VideoInteractor and publishes the list, the screen state
 * and an append-in-progress flag as LiveData. The first page is requested on creation, the
 * fragment asks for later pages while scrolling, and retry calls re-request the current page. The
 * page counter moves forward only after a successful load that is not a retry. A click logs an
 * event, hands the interactor a reordered copy of the loaded videos and navigates to the home
 * screen.
 */
package com.obnotra.video.presentation.feature.profile.videos

import androidx.lifecycle.MutableLiveData
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.home.VideoBehavior
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.utils.ext.safeValue
import com.obnotra.video.presentation.utils.result.Result
import java.util.concurrent.atomic.AtomicInteger

class ProfileVideosViewModel(
    private val launcher: ProfileLauncher,
    private val videoInteractor: VideoInteractor,
    private val videoDvoMapper: VideoDvoMapper,
    private val analyticFacade: AnalyticFacade,
) : CiceroneViewModel() {

    val list: MutableLiveData<List<ProfileVideosDvo>> = MutableLiveData()
    val state: MutableLiveData<StateView.State> = MutableLiveData()

    private val appendState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Index of the next page to request; it starts at 0.
     */
    private val page: AtomicInteger = AtomicInteger()

    init {
        getVideos()
    }

    fun isAppend(): MutableLiveData<Boolean> = appendState

    fun getVideos(resetPage: Boolean = false, isRetry: Boolean = false) {
        if (resetPage) {
            // The reset happens before the guard, so a reset call that is ignored still sets the
            // page back to 0.
            page.set(0)
        }
        // Only later-page loads set appendState, so this guard blocks overlapping appends but not
        // overlapping first-page loads.
        if (appendState.value == true) {
            return
        }

        // The first page shows the full-screen Loading state, while later pages only show the
        // load-more row.
        if (resetPage || page.get() <= 0) {
            state.safeValue = StateView.State.Loading
        } else {
            appendState.safeValue = true
        }

        doWork {
            when (val result = videoInteractor.getVideoByUserId(page.get(), launcher.userId)) {
                is Result.Success -> {
                    val videos = result.data.orEmpty()
                    state.safeValue = (
                        if (videos.isEmpty() && page.get() == 0) {
                            StateView.State.Empty()
                        } else {
                            StateView.State.Content
                        }
                    )

                    val videoDvos = videos.map { video ->
                        videoDvoMapper.toProfileVideoDvo(video)
                    }
                    if (page.get() == 0) {
                        list.safeValue = videoDvos
                    } else {
                        // Later pages are appended, and toSet drops items equal by equals() while
                        // keeping first-occurrence order, so a video repeated across pages appears
                        // once.
                        val newList = (list.safeValue ?: emptyList()).plus(videoDvos)
                            .toSet().toList()
                        list.safeValue = newList
                    }
                    if (!isRetry) {
                        // After page 0 succeeds, page becomes 1 and the next scroll request asks
                        // for page 1.
                        page.incrementAndGet()
                    }
                }

                is Result.Error -> {
                    // On error, the list and the page counter stay as they are, so the next call
                    // requests the same page again.
                    state.safeValue = result.error.getState()
                }
            }
            // The flag is cleared after both outcomes; otherwise every later call would return at
            // the guard.
            appendState.safeValue = false
        }
    }

    fun onVideoClicked(dvo: ProfileVideosDvo) {
        analyticFacade.log(AnalyticEventImpl("OPEN_VIDEO", hashMapOf("videoId" to dvo.entity.id)))
        // The clicked video goes first, followed by the rest of the loaded list
        videoInteractor.clickedOneTimeVideo = (
            listOf(dvo.entity).plus(
                list.value.orEmpty().map { it.entity }
                    .filterNot { it.id == dvo.entity.id }
            )
        )
        // The home screen is opened with a fresh VideoBehavior and presumably reads the
        // clickedOneTimeVideo list set just above.
        navigateTo(Screens.Home(HomeLauncher(VideoBehavior())))
    }

    fun onRetryClicked() {
        // isRetry keeps a successful retry from advancing the page counter.
        getVideos(isRetry = true)
    }
}
