package com.obnotra.video.presentation.feature.termsOrPrivacy

import androidx.lifecycle.MutableLiveData
import com.obnotra.video.R
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.feature.auth.topics.TopicLauncherDvo
import com.obnotra.video.presentation.utils.result.getOrNull

class TermsOrPrivacyViewModel(
    private val dvo: TermsDvo,
    private val userInteractor: UserInteractor
) : CiceroneViewModel() {

    val data = MutableLiveData<String>()
    val title = MutableLiveData<Int>()

    init {
        doWork {
            // When isTerms is false, the privacy policy is fetched. A failed result becomes null
            // and nothing is posted.
            val html = if (!dvo.isTerms) {
                userInteractor.getPolicyHtml().getOrNull()
            } else {
                userInteractor.getTermsHtml().getOrNull()
            }
            html?.let { data.postValue(it) }
            html
        }
        // Set directly, so the title already has a value before the fragment observes it.
        title.value = if (dvo.isTerms) {
            R.string.terms_of_service
        } else {
            R.string.privacy_text
        }
    }

    fun onAgreeClicked() {
        // The comment launcher may be null and is passed on unchanged.
        navigateTo(Screens.Topics(TopicLauncherDvo(dvo.commentLauncherDvo)))
    }
}
