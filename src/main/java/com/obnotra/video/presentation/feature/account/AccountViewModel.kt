/*
 * Drives the account screen by turning user and board data into LiveData and turning taps into
 * analytics events, navigation or interactor calls. The init block subscribes to the user stream
 * for the whole life of the view model, so every non-null user is mapped and pushed to account.
 * Calling init() only loads data once; the results come back through that stream and through
 * rateDvo. The other entry points are click handlers that mostly log an event first and then
 * navigate or run work.
 */
package com.obnotra.video.presentation.feature.account

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.bridatia.pack.presentation.base.SingleLiveEvent
import com.bridatia.pack.presentation.ext.show
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.feature.account.avatarDialog.AvatarDialogFragment
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsDvo
import com.obnotra.video.presentation.utils.ext.sendEmail
import com.obnotra.video.presentation.utils.result.Result

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class AccountViewModel(
    internal val userInteractor: UserInteractor,
    internal val userDvoMapper: UserDvoMapper,
    private val authInteractor: AuthInteractor,
    private val analyticFacade: AnalyticFacade,
    private val context: Context,
) : CiceroneViewModel() {
    /**
     * Counts taps toward the hidden ad toggle and is reset to zero each time it reaches ten.
     */
    private var adToggleClickCount: Int = 0
    val account = MutableLiveData<AccountDvo>()
    val showPhotoPicker = SingleLiveEvent<Boolean>()
    val rateDvo = MutableLiveData<RateDvo>()
    private var videoUploadMode: Int = 0
    /**
     * Keeps repeated init() calls, for example from a recreated view, from loading data again.
     */
    private var isInit: Boolean = false

    /**
     * Mapping happens inside the collector, so a user change made anywhere, such as an avatar
     * upload, reaches account without a reload here.
     */
    init {
        doWork {
            userInteractor.observe().filterNotNull()
                .map { userDvoMapper.toAccountDvo(it) }
                .collect { account.postValue(it) }
        }
    }

    fun init() {
        if (!isInit) {
            isInit = true
            // The user info is not used here directly, and the refreshed user is expected to
            // arrive through the observe() stream collected in the init block.
            getUserInfo()
            getBoardData()
        }
    }

    private fun getUserInfo() {
        doWork { userInteractor.getUserInfo() }
    }

    private fun getBoardData() {
        doWork {
            // Both branches post a value, so rateDvo is filled even when the request fails or
            // succeeds with null data.
            when (val result = userInteractor.getBoardData()) {
                is Result.Success -> mapBoardData(
                    result.data ?: BoardDataEntity.empty()
                )
                is Result.Error -> {
                    mapBoardData(BoardDataEntity.empty())
                }
            }
        }
    }

    private fun mapBoardData(from: BoardDataEntity) {
        val dvo = userDvoMapper.toRateDvo(from)
        rateDvo.postValue(dvo)
    }

    fun onChangeAvatarClicked() {
        analyticFacade.log(AnalyticEventImpl("ACTION_EDIT_PHOTO"))
        // The first two callbacks post true or false to showPhotoPicker for the view to handle,
        // and the third uploads a null uri.
        withActivity { activity ->
            AvatarDialogFragment.newInstance(
                { showPhotoPicker.postValue(true) },
                { showPhotoPicker.postValue(false) },
                { uploadAvatar(null) },
            ).show(activity.supportFragmentManager)
        }
    }

    fun uploadAvatar(uri: String?) {
        doWork(true) {
            val result = userInteractor.updateUserAvatar(uri)
            result.onErrorShowAlert()
        }
    }

    fun onNameClicked() {
        analyticFacade.log(AnalyticEventImpl("ACTION_EDIT_NAME"))
        navigateTo(Screens.Rename)
    }

    fun onSubscriptionsClicked() {
        navigateTo(Screens.Subscriptions)
    }

    fun onNotificationsClicked() {
        analyticFacade.log(AnalyticEventImpl("OPEN_NOTIFICATION"))
        navigateTo(Screens.Notification)
    }

    fun onContactClicked() {
        analyticFacade.log(AnalyticEventImpl("OPEN_CONTACT_US"))
        doWork {
            // This takes only the current user and does not keep listening. If there is no user
            // yet, it sends an empty id.
            val userId = userInteractor.observe().firstOrNull()?.id ?: ""
            withActivity { it.sendEmail(userId = userId) }
        }
    }

    fun onLogoutClicked() {
        analyticFacade.log(AnalyticEventImpl("ACTION_LOGOUT"))
        doWork(true) {
            val result = authInteractor.logout()
            // Navigation happens only on success. On an error the user stays on this screen, and
            // the alert call handles the failure.
            if (result is Result.Success) {
                navigateNewRoot(Screens.Welcome())
            }
            result.onErrorShowAlert()
        }
    }

    fun onTermsClicked() {
        analyticFacade.log(AnalyticEventImpl("OPEN_TERMS"))
        navigateTo(Screens.TermsOrPrivacy(TermsDvo(true, false)))
    }

    fun enableAd() {
        adToggleClickCount++
        if (adToggleClickCount == 10) {
            adToggleClickCount = 0
            if (userInteractor.isAdEnabled) {
                userInteractor.isAdEnabled = false
                withActivity { Toast.makeText(it, "Ad disabled", Toast.LENGTH_SHORT).show() }
            } else {
                userInteractor.isAdEnabled = true
                withActivity { Toast.makeText(it, "Ad enabled", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    private fun uploadVideo() {
        videoUploadMode++
    }

    data class TempVideoId(
        val orgId: String,
        val srvId: String
    )
}
