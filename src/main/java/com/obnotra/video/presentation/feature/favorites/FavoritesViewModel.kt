/*
 * Backs the favorites screen by turning the interactor's favorite stream into display items,
 * loading saved videos page by page, and handling clicks on items, saving, unsaving and search.
 * The `list` stream sets `state` to Empty or Content each time it emits, while getFavorites sets
 * Loading, Empty, Content or an error state. The `page` counter and the `isAppend` flag are shared
 * across loads to track progress and block overlapping appends. init starts the first load, and
 * calling it again does nothing.
 */
package com.obnotra.video.presentation.feature.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.bridatia.pack.presentation.ext.thenTake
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
import com.obnotra.video.presentation.utils.result.Result
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.map

class FavoritesViewModel(
    private val videoInteractor: VideoInteractor,
    private val videoDvoMapper: VideoDvoMapper,
    private val analyticFacade: AnalyticFacade,
) : CiceroneViewModel() {

    /**
     * Makes sure the first page is requested once for each view model instance.
     */
    private var isInit = false
    val state = MutableLiveData<StateView.State>()
    val isAppend = MutableLiveData<Boolean>()
    /**
     * Zero-based index of the next page to request, advanced only when a load succeeds.
     */
    private val page = AtomicInteger()

    val list: LiveData<List<FavoritesDvo>> =
        videoInteractor
            .observeFavorite()
            .map { list ->
                state.postValue(if (list.isNullOrEmpty()) StateView.State.Empty() else StateView.State.Content)
                list.orEmpty().map { videoDvoMapper.toFavoriteDvo(it) }
            }
            .asLiveData()

    fun getFavorites(resetPage: Boolean = false, isRetry: Boolean = false) {
        if (resetPage) {
            page.set(0)
        }
        // Returns early while an append is running; resetPage has already set the counter to zero
        // by this point.
        if (isAppend.value == true) {
            return
        }
        // The first page uses the full-screen Loading state; later pages use the append
        // indicator instead, raised at once on the calling thread, so scroll callbacks before the
        // load starts are skipped.
        val isFirstPage = resetPage || page.get() <= 0
        if (!isFirstPage) isAppend.value = true
        doWork {
            if (isFirstPage) {
                state.postValue(StateView.State.Loading)
            }
            val favorites = videoInteractor.getSavedVideos(page.get())
            if (favorites is Result.Success) {
                // Empty is shown only when page 0 comes back empty, so an empty later page keeps
                // Content and the items already loaded stay on screen.
                val favoritesState = if (favorites.data.isNullOrEmpty() && page.get() == 0) {
                    StateView.State.Empty()
                } else {
                    StateView.State.Content
                }
                state.postValue(favoritesState)
                // A failed page is not counted, so a retry requests it again and then moves on.
                page.incrementAndGet()
            } else if (favorites is Result.Error) {
                // On an error the page is not advanced, and `isAppend` is still cleared below.
                state.postValue(favorites.error.getState())
            }
            isAppend.postValue(false)
        }
    }

    fun onItemClicked(dvo: FavoritesDvo) {
        analyticFacade.log(AnalyticEventImpl(
            key = "OPEN_VIDEO",
            paramMap = hashMapOf("videoId" to dvo.id)
        ))
        // The clicked video goes first, followed by the remaining favorites
        val list = listOf(dvo.entity)
            .plus(list.value.orEmpty()
                .map { it.entity }
                .filterNot { it.id == dvo.entity.id })
        // Stored on the interactor before navigating; with favorites A, B, C and B clicked, the
        // order is B, A, C.
        videoInteractor.clickedOneTimeVideo = list
        navigateTo(
            screen = Screens.Home(HomeLauncher(VideoBehavior())),
        )
    }

    fun onSearchClicked() {
        navigateTo(Screens.Search())
    }

    fun onRetryClicked() {
        // Keeps the current page, so the page that failed is requested again.
        getFavorites(isRetry = true)
    }

    fun onFavoriteClicked(dvo: FavoritesDvo, favorite: Boolean) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = favorite.thenTake { "ACTION_SAVE" } ?: "ACTION_UNSAVE",
                paramMap = hashMapOf("videoId" to dvo.id)
            )
        )
        doWork {
            val result = videoInteractor.updateSaveVideo(dvo.entity, favorite)
            if (result is Result.Success) {
                // checkRate runs only after a successful save, never after an unsave.
                if (favorite) {
                    checkRate()
                }
            }
            // Called for every result, after checkRate when the save succeeded.
            result.onErrorShowAlert()
        }
    }

    fun init() {
        if (!isInit) {
            isInit = true
            getFavorites(resetPage = true)
        }
    }
}
