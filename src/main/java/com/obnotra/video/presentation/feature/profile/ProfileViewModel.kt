/*
 * Loads the profile of the user whose id the launcher carries and exposes it through the user
 * LiveData for the screen to observe.
 */
package com.obnotra.video.presentation.feature.profile

import androidx.lifecycle.MutableLiveData

import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.feature.account.UserDvoMapper
import com.obnotra.video.presentation.utils.ext.safeValue
import com.obnotra.video.presentation.utils.result.Result

class ProfileViewModel(
    private val launcher: ProfileLauncher,
    private val userInteractor: UserInteractor,
    private val userDvoMapper: UserDvoMapper,
) : CiceroneViewModel() {
    val user = MutableLiveData<ProfileDvo>()

    init {
        doWork {
            val result = userInteractor.getUserById(launcher.userId)
            // A success carrying null data leaves user unset, so observers get no value; the alert
            // call below still runs for every result.
            if (result is Result.Success && result.data != null) {
                user.safeValue = userDvoMapper.toProfileDvo(result.data)
            }
            result.onErrorShowAlert()
        }
    }
}
