/*
 * Loads a channel's videos page by page for the Paging library, keyed by an integer page index.
 * Each load call launches a coroutine that fetches one page on the IO dispatcher through
 * VideoInteractor, maps each video with ChannelDvoMapper, posts a StateView state to the shared
 * LiveData and passes the items and neighbour keys to the paging callback. All loads run under one
 * Job, so invalidate cancels them together. Failures become a state through ErrorHandler and are
 * not passed to the callback. Factory builds a fresh instance, with the same dependencies and
 * state LiveData, whenever paging asks for one.
 */
package com.obnotra.video.presentation.feature.channelDetail.adapterDelegate

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.bridatia.pack.presentation.base.adapter.model.IAdapterComparableItem
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.channelDetail.ChannelDvoMapper
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.getOrThrow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

class ChannelVideoDataSource(
    private val coroutineContext: CoroutineContext,
    private val videoInteractor: VideoInteractor,
    private val channelDvoMapper: ChannelDvoMapper,
    private val state: MutableLiveData<StateView.State>,
    private val channelId: String,
    private val errorHandler: ErrorHandler
) : PageKeyedDataSource<Int, IAdapterComparableItem>() {

    /**
     * The page loadInitial fetches and the lower bound for loadBefore. Only an empty result for
     * this page posts Empty. Factory never sets it, so a created source starts at 0 unless it is
     * changed before loadInitial runs.
     */
    var initialPageIndex: Int = 0

    private val job = Job()
    /**
     * The new Job comes last in the sum, so it replaces any Job in coroutineContext; loads here
     * answer only to this source's invalidate and not to a parent Job.
     */
    private val scope = CoroutineScope(coroutineContext + job)

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, IAdapterComparableItem>
    ) {
        scope.launch {
            try {
                val indexPage = params.key
                // getOrThrow turns a failed result into an exception for the catch below, and
                // orEmpty treats a null list as an empty page.
                val videos = withContext(Dispatchers.IO) {
                    videoInteractor.getVideos(
                        indexPage,
                        channelId = channelId,
                        advised = false
                    ).getOrThrow().orEmpty()
                }
                val dvoList = videos.map { channelDvoMapper.toChannelVideoDvo(it) }
                // An empty page past the start still shows Content. For example, with
                // initialPageIndex 0 and key 3 returning nothing, the state is Content and not
                // Empty.
                if (videos.isEmpty() && indexPage == initialPageIndex) state.postValue(StateView.State.Empty())
                else state.postValue(StateView.State.Content)
                // An empty page ends appending; key 2 with items gives next key 3.
                val nextPage = if (dvoList.isEmpty()) null else indexPage + 1
                callback.onResult(dvoList, nextPage)
            } catch (e: Throwable) {
                // A cancelled load, e.g. on invalidate, is no error: it ends quietly.
                if (e is CancellationException) throw e
                // Report the failure to the crash logger if Koin is running
                GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
                // The error is shown only through the shared state, as its mapped StateView state.
                val error = errorHandler.getError(e)
                state.postValue(error.getState())
                e.printStackTrace()
            }

        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, IAdapterComparableItem>
    ) {
        scope.launch {
            try {
                val indexPage = params.key
                val videos = withContext(Dispatchers.IO) {
                    videoInteractor.getVideos(
                        indexPage,
                        channelId = channelId,
                        advised = false
                    ).getOrThrow().orEmpty()
                }
                val dvoList = videos.map { channelDvoMapper.toChannelVideoDvo(it) }
                if (videos.isEmpty() && indexPage == initialPageIndex) state.postValue(StateView.State.Empty())
                else state.postValue(StateView.State.Content)
                // Prepending stops at the start page. For example, with initialPageIndex 0, key 2
                // gives 1 and key 0 gives null.
                val previousPage = if (indexPage == initialPageIndex) null else indexPage - 1
                callback.onResult(dvoList, previousPage)
            } catch (e: Throwable) {
                // A cancelled load, e.g. on invalidate, is no error: it ends quietly.
                if (e is CancellationException) throw e
                // Report the failure to the crash logger if Koin is running
                GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
                val error = errorHandler.getError(e)
                state.postValue(error.getState())
                e.printStackTrace()
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, IAdapterComparableItem>
    ) {
        // Posted before the coroutine starts, so Loading is queued ahead of any result state from
        // this load.
        state.postValue(StateView.State.Loading)
        scope.launch {
            try {
                // Because indexPage always equals initialPageIndex here, an empty result always
                // posts Empty and the previous key below is always null.
                val indexPage = initialPageIndex
                val videos = withContext(Dispatchers.IO) {
                    videoInteractor.getVideos(
                        indexPage,
                        channelId = channelId,
                        advised = false
                    ).getOrThrow().orEmpty()
                }
                val dvoList = videos.map { channelDvoMapper.toChannelVideoDvo(it) }
                if (videos.isEmpty() && indexPage == initialPageIndex) state.postValue(
                    StateView.State.Empty()
                )
                else state.postValue(StateView.State.Content)
                val previousPage = if (indexPage == initialPageIndex) {
                    null
                } else {
                    indexPage - 1
                }
                // With initialPageIndex 0 and a non-empty page, next key 1 goes to the first
                // loadAfter; an empty start page gives null, so nothing more is appended.
                val nextPage = if (videos.isEmpty()) null else indexPage + 1
                callback.onResult(dvoList, previousPage, nextPage)
            } catch (e: Throwable) {
                // A cancelled load, e.g. on invalidate, is no error: it ends quietly.
                if (e is CancellationException) throw e
                // Report the failure to the crash logger if Koin is running
                GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
                val error = errorHandler.getError(e)
                state.postValue(error.getState())
                e.printStackTrace()
            }
        }
    }

    override fun invalidate() {
        super.invalidate()
        // super.invalidate runs first and marks this source invalid. Cancelling the job then stops
        // in-flight loads, and the scope cannot start new ones, so paging must get a replacement
        // from Factory.create.
        job.cancel()
    }

    class Factory(
        private val coroutineContext: CoroutineContext,
        private val videoInteractor: VideoInteractor,
        private val channelDvoMapper: ChannelDvoMapper,
        private val state: MutableLiveData<StateView.State>,
        private val channelId: String,
        private val errorHandler: ErrorHandler
    ) : DataSource.Factory<Int, IAdapterComparableItem>() {

        /**
         * Every instance posts to the same state LiveData, so one observer sees states from old
         * and new sources alike.
         */
        override fun create(): DataSource<Int, IAdapterComparableItem> {
            return ChannelVideoDataSource(
                coroutineContext,
                videoInteractor,
                channelDvoMapper,
                state,
                channelId,
                errorHandler
            )
        }
    }
}
