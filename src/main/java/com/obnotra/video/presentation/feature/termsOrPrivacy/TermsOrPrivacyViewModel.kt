/*
 * Fetches the terms or privacy HTML through UserInteractor as soon as it is created. It exposes
 * that HTML, the toolbar title resource and the StateView state as LiveData for the fragment.
 * onAgreeClicked moves on to the topics screen.
 */
package com.obnotra.video.presentation.feature.termsOrPrivacy

import androidx.lifecycle.MutableLiveData
import com.obnotra.video.R
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.auth.topics.TopicLauncherDvo
import com.obnotra.video.presentation.utils.result.getOrNull

class TermsOrPrivacyViewModel(
    private val dvo: TermsDvo,
    private val userInteractor: UserInteractor
) : CiceroneViewModel() {

    val data = MutableLiveData<String>()
    val title = MutableLiveData<Int>()
    val state = MutableLiveData<StateView.State>()

    init {
        doWork {
            // When isTerms is false, the privacy policy is fetched. A failed result posts its
            // error state and no HTML.
            val html = if (!dvo.isTerms) {
                userInteractor.getPolicyHtml()
            } else {
                userInteractor.getTermsHtml()
            }.onErrorShowAlert { state.postValue(it.getState()) }.getOrNull()
            // Only a non-null result reaches data. After a failure, the screen state comes only
            // from the alert's posted error state.
            html?.let { data.postValue(it) }
            html
        }
        // The title needs no fetching, so it is set at once with value rather than posted.
        title.value = if (dvo.isTerms) {
            R.string.terms_of_service
        } else {
            R.string.privacy_text
        }
    }

    /**
     * Passes on the optional comment launcher from TermsDvo, which stays null when the dvo was
     * built without one.
     */
    fun onAgreeClicked() {
        navigateTo(Screens.Topics(TopicLauncherDvo(dvo.commentLauncherDvo)))
    }
}
