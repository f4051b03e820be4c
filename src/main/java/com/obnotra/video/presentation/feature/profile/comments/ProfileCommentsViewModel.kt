/*
 * Loads a user's comments page by page through CommentInteractor, maps them to list items and
 * publishes them together with a screen state and an append flag. The page counter starts at zero
 * and grows after each successful non-retry load; it also picks how loading is shown: the
 * full-screen state for page zero or a reset, the footer flag for later pages. The first page is
 * requested on construction. A click logs an analytics event, hands the clicked video and the rest
 * of the list to VideoInteractor and opens the home screen.
 */
package com.obnotra.video.presentation.feature.profile.comments

import androidx.lifecycle.MutableLiveData
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.CommentInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.comments.CommentDvoMapper
import com.obnotra.video.presentation.feature.home.VideoBehavior
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.utils.ext.safeValue
import com.obnotra.video.presentation.utils.result.Result
import java.util.concurrent.atomic.AtomicInteger

class ProfileCommentsViewModel(
    private val launcher: ProfileLauncher,
    private val commentInteractor: CommentInteractor,
    private val commentDvoMapper: CommentDvoMapper,
    private val analyticFacade: AnalyticFacade,
    private val videoInteractor: VideoInteractor,
) : CiceroneViewModel() {

    val list = MutableLiveData<List<ProfileCommentsDvo>>()
    val state = MutableLiveData<StateView.State>()
    val isAppend = MutableLiveData<Boolean>()
    private val page = AtomicInteger()

    init {
        getComments()
    }

    fun getComments(resetPage: Boolean = false, isRetry: Boolean = false) {
        if (resetPage) page.set(0)
        // Blocks only while a later page is loading, since a first-page load never sets this flag.
        if (isAppend.value == true) return

        if (!resetPage && page.get() > 0) isAppend.safeValue = true
        else state.safeValue = StateView.State.Loading

        doWork {
            val result = commentInteractor.getCommentsByUserId(page.get(), launcher.userId)
            if (result is Result.Success) {
                val data = result.data

                (if (data.isEmpty() && page.get() == 0) StateView.State.Empty() else StateView.State.Content).let {
                    state.safeValue = it
                }

                val items = data.map(commentDvoMapper::toProfileCommentsDvo)
                if (page.get() == 0) list.safeValue = items
                else list.safeValue = (list.safeValue.orEmpty() + items).toSet().toList()

                // A retry leaves the counter unchanged, so the same page can be fetched again;
                // toSet above drops equal items and keeps the first occurrence order.
                if (!isRetry) page.incrementAndGet()
            }

            if (result is Result.Error) state.safeValue = result.error.getState()

            // Cleared after both success and error, so the next scroll can request again.
            isAppend.safeValue = false
        }
    }

    fun onVideoClicked(dvo: ProfileCommentsDvo) {
        AnalyticEventImpl("OPEN_VIDEO", hashMapOf("videoId" to dvo.entity.id)).let(analyticFacade::log)

        // The clicked video goes first, followed by the others in list order without it: a list A,
        // B, C clicked on B gives B, A, C.
        videoInteractor.clickedOneTimeVideo = (
            listOf(dvo.entity) + list.value.orEmpty().map { it.entity }.filter { it.id != dvo.entity.id }
        )
        navigateTo(Screens.Home(HomeLauncher(VideoBehavior())))
    }

    /**
     * A retry after a later page failed shows the footer rather than the loading state, because
     * the page counter is still above zero.
     */
    fun onRetryClicked() = getComments(isRetry = true)
}
