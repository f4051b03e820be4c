/*
 * A view model for a channel screen: on creation it fetches the channel by its id and publishes
 * the mapped detail to LiveData, while a cached paging flow streams the channel's videos in pages
 * of five. The paging source receives the same state LiveData that this view model exposes. User
 * actions either run interactor calls inside doWork and pass failures to onErrorShowAlert, or act
 * on the current activity and navigate. An item click stores a reordered video list on the video
 * interactor before opening the home screen.
 */
package com.obnotra.video.presentation.feature.channelDetail

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.bridatia.pack.presentation.ext.show
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.feature.channelDetail.paging.PagingSource
import com.obnotra.video.presentation.feature.home.VideoBehavior
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.feature.report.ReportDialogFragment
import com.obnotra.video.presentation.utils.ext.copyToClipboard
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.Flow

class ChannelDetailViewModel(
    private val channelId: String,
    private val channelInteractor: ChannelInteractor,
    private val channelDvoMapper: ChannelDvoMapper,
    private val videoInteractor: VideoInteractor,
    private val analyticFacade: AnalyticFacade,
    private val videoDvoMapper: VideoDvoMapper,
    private val errorHandler: ErrorHandler,
) : CiceroneViewModel() {

    val channelDetail: MutableLiveData<ChannelDetailDvo> = MutableLiveData()

    val state = MutableLiveData<StateView.State>()

    /**
     * cachedIn(viewModelScope) keeps loaded pages for new collectors during the view model's life;
     * the factory builds a fresh PagingSource with the same dependencies and state each time
     * paging needs one.
     */
    val pagingData: Flow<PagingData<IAdapterComparableItem>> = Pager(PagingConfig(pageSize = 5), pagingSourceFactory = {
        PagingSource(
            videoInteractor = videoInteractor,
            channelDvoMapper = channelDvoMapper,
            state = state,
            channelId = channelId,
            channelInteractor = channelInteractor,
            errorHandler = errorHandler,
        )
    }).flow.cachedIn(viewModelScope)

    init {
        // Loading starts once per view model instance, not on each view recreation.
        loadChannelDetail()
    }

    private fun loadChannelDetail() = doWork {
        val result = channelInteractor.getChannelById(channelId)
        // Only a success posts a value, so on failure channelDetail keeps its previous value, or
        // stays unset if none was posted.
        if (result is Result.Success) {
            result.data.let {
                channelDetail.postValue(channelDvoMapper.toChannelDetailDvo(it))
            }
        }
        result.onErrorShowAlert { }
    }

    fun onComplainClicked(
        dvo: ChannelVideoDvo,
    ) = withActivity {
        // The report dialog is shown on the current activity's supportFragmentManager.
        ReportDialogFragment().show(it.supportFragmentManager)
    }

    fun onSaveClicked(
        dvo: ChannelVideoDvo,
    ) = doWork {
        // Passing true marks the video as saved; a failed result goes to the alert.
        videoInteractor
            .updateSaveVideo(dvo.entity, true)
            .onErrorShowAlert()
    }

    fun onItemClick(
        dvo: ChannelVideoDvo,
        dvoList: List<ChannelVideoDvo>,
    ) {
        // The clicked video goes first, followed by the rest in their original order with every
        // entry sharing its id removed; clicking B in [A, B, C] yields [B, A, C].
        videoInteractor.clickedOneTimeVideo = (
            listOf(dvo.entity) +
                    dvoList.map { it.entity }
                .filterNot { it.id == dvo.entity.id }
        )

        // The list is assigned before navigating, so it is already set when the home screen opens.
        navigateTo(Screens.Home(HomeLauncher(behavior = VideoBehavior())))
    }

    fun onSearchClicked() = navigateTo(Screens.Search())

    fun onSubscribeClicked(
        dvo: ChannelDetailDvo,
        isSubscribe: Boolean,
    ) {
        // The event is logged before the request and whatever its outcome; when isSubscribe is
        // false thenTake yields null and the elvis picks "ACTION_UNSUBSCRIBE".
        analyticFacade.log(
            AnalyticEventImpl(
                key = isSubscribe.thenTake { "ACTION_SUBSCRIBE" } ?: "ACTION_UNSUBSCRIBE",
                paramMap = hashMapOf(
                    "channelId" to dvo.id,
                )
            )
        )
        doWork {
            channelInteractor
                .updateSubscribe(dvo.id, isSubscribe)
                .onErrorShowAlert()
        }
    }

    fun onCopyLinkClicked(dvo: ChannelVideoDvo) {
        // A link without a host has a null authority, so it falls to the else branch.
        val link = Uri.parse(dvo.deepLink)
        // Links on the app's own host are copied as they are; others are replaced by a freshly created deep link
        if (link.authority == "app-links.example") {
            withActivity {
                it.copyToClipboard(dvo.deepLink)
            }
        } else {
            doWork {
                // On a failed result nothing is copied and, unlike the other actions, no alert is
                // shown.
                val result = videoInteractor.updateDeepLink(
                    data = DeepLinkEntity.Video(
                        id = dvo.id,
                        title = dvo.title,
                        description = dvo.description,
                        image = dvo.image,
                    )
                )
                if (result is Result.Success) {
                    withActivity {
                        it.copyToClipboard(result.data)
                    }
                }
            }
        }
    }
}
