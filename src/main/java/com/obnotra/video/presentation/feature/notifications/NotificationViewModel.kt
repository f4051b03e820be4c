/*
 * Loads the user's notification settings when the view model is created and publishes them,
 * together with a screen state, for the fragment. Changes are saved by sending a complete settings
 * object through UserInteractor.
 */
package com.obnotra.video.presentation.feature.notifications

import androidx.lifecycle.MutableLiveData
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.utils.result.Result

class NotificationViewModel(private val userInteractor: UserInteractor) : CiceroneViewModel() {
    val notification = MutableLiveData<NotificationEntity>()
    val state = MutableLiveData<StateView.State>()

    init {
        loadNotification()
    }

    /**
     * Loading is posted first. A Success then posts the data before Content, so the switches are
     * filled before the content is shown.
     */
    fun loadNotification() = doWork {
        state.postValue(StateView.State.Loading)
        val response = userInteractor.getNotification()
        if (response is Result.Success) {
            notification.postValue(response.data)
            state.postValue(StateView.State.Content)
        }
        // On failure, the error is turned into a StateView state, which shows the retry option.
        response.onErrorShowAlert {
            state.postValue(it.getState())
        }
    }

    fun updateNotification(
        famousVideo: Boolean,
        newVideo: Boolean,
        news: Boolean,
        replies: Boolean
    ) = doWork(true) {
        val settings = NotificationEntity(famousVideo, newVideo, news, replies)
        // A failed update goes to onErrorShowAlert without a callback. Neither notification nor
        // state is changed here, so the switches keep the values the user set.
        userInteractor.updateNotification(settings).onErrorShowAlert()
    }

}
