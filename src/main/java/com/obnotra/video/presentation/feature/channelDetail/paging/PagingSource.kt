/*
 * Loads one channel's videos page by page for the paging library, using page numbers as keys
 * starting at zero, and puts the channel header item in front of the first page. Each load also
 * reports screen state through the shared LiveData: loading, empty, content, or an error state
 * built by the error handler. Videos are fetched on the IO dispatcher, while the channel itself is
 * fetched in the load's own context. A failure is sent to the crash logger when a Koin context
 * exists and is returned as an error result rather than thrown.
 */
package com.obnotra.video.presentation.feature.channelDetail.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.channelDetail.ChannelDvoMapper
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.getOrThrow
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

class PagingSource constructor(
    private val videoInteractor: VideoInteractor,
    private val channelDvoMapper: ChannelDvoMapper,
    private val state: MutableLiveData<StateView.State>,
    private val channelId: String,
    private val channelInteractor: ChannelInteractor,
    private val errorHandler: ErrorHandler
) : androidx.paging.PagingSource<Int, IAdapterComparableItem>() {

    /**
     * Key of the first page. It also decides when the header is added, when a page counts as an
     * empty channel, and when prevKey is null.
     */
    private var initialPageIndex = 0

    @Suppress("TooGenericExceptionCaught")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, IAdapterComparableItem> {
        try {
            val page = params.key ?: initialPageIndex
            // The loading state is shown only on the first page or when recovering from
            // NoInternet, so appending pages does not replace content that is already on screen.
            if (page == initialPageIndex || state.value is StateView.State.NoInternet) {
                state.postValue(StateView.State.Loading)
            }
            val videos = withContext(Dispatchers.IO) {
                videoInteractor.getVideos(
                    page,
                    null,
                    null,
                    channelId,
                    false
                ).getOrThrow().orEmpty()
            }
            // An empty later page only marks the end of the list, so the state stays Content
            // rather than Empty.
            if (videos.isEmpty() && page == initialPageIndex) {
                state.postValue(StateView.State.Empty())
            } else {
                state.postValue(StateView.State.Content)
            }
            val data = videos.map {
                channelDvoMapper.toChannelVideoDvo(it)
            }.toMutableList<IAdapterComparableItem>()
            // The first page starts with the channel header
            if (page == initialPageIndex) {
                val response = channelInteractor.getChannelById(
                    channelId
                ).getOrThrow()
                data.add(0, channelDvoMapper.toChannelDetailDvo(response))
            }
            // For example, page 0 with 20 videos gives prevKey null and nextKey 1, while page 3
            // with no videos gives prevKey 2 and nextKey null, which stops further appends.
            return LoadResult.Page(
                data = data,
                prevKey = if (page == initialPageIndex) null else page - 1,
                nextKey = if (videos.isEmpty()) null else page + 1
            )
        } catch (ex: Throwable) {
            // A cancelled load, e.g. on leaving the screen or a refresh, is no error: it stops here.
            if (ex is CancellationException) throw ex
            // If Koin has not been started, crash logging is skipped and error handling carries
            // on.
            GlobalContext.getOrNull()?.let {
                val crashLoggerProvider = it.scopeRegistry.rootScope.get<CrashLoggerProvider>()
                crashLoggerProvider?.log(ex)
            }
            val error = errorHandler.getError(ex)
            state.postValue(error.getState())
            ex.printStackTrace()
            return LoadResult.Error(ex)
        }
    }

    // A refresh starts again from the first page, which carries the channel header.
    override fun getRefreshKey(state: PagingState<Int, IAdapterComparableItem>): Int? = null

}
