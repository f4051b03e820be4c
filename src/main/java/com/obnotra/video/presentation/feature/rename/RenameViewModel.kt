/*
 * Keeps the current user name and submits renames. The init block collects the user stream inside
 * doWork, skips null users and posts each name into name. onRename runs changeUserName with a
 * progress indicator and navigates back on success. It then hands the result to onErrorShowAlert.
 */
package com.obnotra.video.presentation.feature.rename

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull

class RenameViewModel(
    private val userInteractor: UserInteractor,
    private val context: Context
) : CiceroneViewModel() {

    /****************************************************************************/
    // Public api
    /****************************************************************************/

    val name = MutableLiveData<String>()

    /****************************************************************************/
    // Inits
    /****************************************************************************/

    init {
        doWork {
            userInteractor.observe().filterNotNull().collect {
                // postValue works from any thread. If several values are posted before the main
                // thread handles them, only the last one is delivered.
                name.postValue(it.name)
            }
        }
    }

    /****************************************************************************/
    // Logic
    /****************************************************************************/

    fun onRename(text: String) {
        doWork(showProgress = true) {
            val result = userInteractor.changeUserName(text)
            if (result is Result.Success) {
                // A result that is not a success keeps the user on this screen.
                navigateBack()
            }
            result.onErrorShowAlert()
        }
    }
}
