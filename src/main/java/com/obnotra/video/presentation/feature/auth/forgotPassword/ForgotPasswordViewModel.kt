/*
 * Handles the forgot-password Continue action. In the EMAIL step it asks AuthInteractor for a
 * password reset inside doWork. On success it shows a toast through doWorkInMainThread and makes
 * the welcome screen the new navigation root. On error, onErrorShowAlert handles it and nothing
 * else happens here.
 */
package com.obnotra.video.presentation.feature.auth.forgotPassword

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.obnotra.video.R
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.utils.result.Result

class ForgotPasswordViewModel(val authInteractor: AuthInteractor,
                              val context: Context) : CiceroneViewModel() {

    /**
     * The fragment reads this to choose the visible field, and it starts at EMAIL.
     */
    val state = MutableLiveData(ForgotPasswordState.EMAIL)

    fun onContinueClicked(email: String, code: String) {
        if (state.value == ForgotPasswordState.EMAIL) {
            doWork(true) {
                val result = authInteractor.resetPassword(email).onErrorShowAlert()
                when (result) {
                    is Result.Success -> {
                        doWorkInMainThread {
                            Toast.makeText(context,
                                    context.getString(R.string.check_email_reset_password),
                                    Toast.LENGTH_SHORT)
                                    .show()
                        }
                        navigateNewRoot(Screens.Welcome())
                    }
                    is Result.Error -> Unit
                }
                // The result is the value of the doWork block, returned for success and error
                // alike.
                result
            }
        } else if (state.value == ForgotPasswordState.CODE) {
        }
    }

}
