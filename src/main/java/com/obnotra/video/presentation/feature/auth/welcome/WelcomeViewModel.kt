/*
 * Runs the welcome screen's sign-in and sign-up flows. It checks the email form and starts Google,
 * Facebook, Twitter or email login through AuthInteractor, logging analytics when each attempt
 * starts and ends. Every successful login opens the terms screen. The state value switches between
 * SIGN_IN and SIGN_UP, and that choice decides which fields are checked and whether back is
 * consumed. Facebook results depend on onFacebookClicked setting isFacebook before
 * onActivityResult arrives, because that flag, not the request code, routes the result.
 */
package com.obnotra.video.presentation.feature.auth.welcome

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsDvo
import com.obnotra.video.presentation.utils.ext.isEmailValid
import com.obnotra.video.presentation.utils.ext.isNullOrEmptyOrBlank
import com.obnotra.video.presentation.utils.ext.sendEmail
import com.obnotra.video.presentation.utils.result.onError
import com.obnotra.video.presentation.utils.result.onSuccess
import kotlinx.coroutines.flow.firstOrNull
import java.util.concurrent.CancellationException

class WelcomeViewModel(
  private val authInteractor: AuthInteractor,
  private val analyticFacade: AnalyticFacade,
  private val dvo: WelcomeDvo?,
  private val userInteractor: UserInteractor,
  private val context: Context,
) : CiceroneViewModel() {

  val appVersion = MutableLiveData<String>().apply {
    this.value = "#60"
  }
  val state = MutableLiveData(WelcomeState.SIGN_IN)
  /**
   * Form errors are sent as a view id plus an optional message; a null message leaves the wording
   * to the observer.
   */
  val error = MutableLiveData<Pair<Int?, String?>>()
  /**
   * Set true by onFacebookClicked and false only by onGoogleClicked; while true, every activity
   * result goes to Facebook login whatever its request code.
   */
  private var isFacebook = false


  private fun openTerms() {
    navigateTo(Screens.TermsOrPrivacy(TermsDvo(false, true, dvo?.commentsLauncherDvo)))
  }

  fun onContactClicked() {
    doWork {
      // Only the first emitted user is taken; if there is none, sendEmail gets an empty id.
      val userId = userInteractor.observe().firstOrNull()?.id
      withActivity {
        it.sendEmail(userId = userId ?: "")
      }
    }
  }

  fun onFacebookClicked() {
    showProgress()
    isFacebook = true
    analyticFacade.log(AnalyticEventImpl("ACTION_AUTHORIZE", hashMapOf("authType" to "facebook")))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (isFacebook) {
      loginBySocialNetwork(
        SocialLoginEntity.Facebook(
          requestCode,
          resultCode,
          data,
          null,
        ),
      )
      return
    }
    // A Google result is used only with the matching request code and RESULT_OK; anything else
    // falls through to the base handler.
    if (requestCode == WelcomeFragment.RC_GOOGLE_SIGN_IN
      && resultCode == Activity.RESULT_OK
    ) {
      loginBySocialNetwork(SocialLoginEntity.Google(data))
      return
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  private fun loginBySocialNetwork(loginEntity: SocialLoginEntity) {
    doWork(true) {
      // Entity types not listed here give a null authType, and then neither finish event is
      // logged.
      val authType = when (loginEntity) {
        is SocialLoginEntity.Google -> "google"
        is SocialLoginEntity.Facebook -> "facebook"
        is SocialLoginEntity.Twitter -> "twitter"
        is SocialLoginEntity.Email -> "email"
        else -> null
      }
      val result = authInteractor.loginBySocialNetwork(loginEntity)
      result.onSuccess {
        if (authType != null) {
          analyticFacade.log(
            AnalyticEventImpl(
              "ACTION_AUTHORIZE_FINISHED",
              hashMapOf(
                "authType" to authType,
                "result" to "success",
              ),
            ),
          )
        }
        openTerms()
      }.onError {
        // Cancellations show no alert but are still logged as failed.
        if (it.throwable !is CancellationException) {
          showAlert(it.message)
        }
        if (authType != null) {
          analyticFacade.log(
            AnalyticEventImpl(
              "ACTION_AUTHORIZE_FINISHED",
              hashMapOf(
                "authType" to authType,
                "result" to "failed",
                "MESSAGE" to (it.throwable?.message ?: ""),
              ),
            ),
          )
        }
      }
    }
  }

  fun onGoogleClicked(callback: () -> Unit) {
    isFacebook = false
    // The callback runs only after logout succeeds, so a failed logout never reaches it.
    doWork(true) {
      val res = authInteractor.logout()
      res.onSuccess {
        callback()
      }
    }
    analyticFacade.log(AnalyticEventImpl("ACTION_AUTHORIZE", hashMapOf("authType" to "google")))
  }

  fun onPrivacyClicked() {
    navigateTo(Screens.TermsOrPrivacy(TermsDvo(false, false)))
  }

  fun onTwitterClicked() {
    withActivity {
      loginBySocialNetwork(SocialLoginEntity.Twitter(it))
    }
  }

  fun onSignUpClicked() {
    // Acts as a toggle, so the same button both enters and leaves sign-up.
    if (state.value == WelcomeState.SIGN_UP) {
      newState(WelcomeState.SIGN_IN)
    } else {
      newState(WelcomeState.SIGN_UP)
    }
  }

  fun onForgotClicked() {
    navigateTo(Screens.ForgotPassword)
  }

  fun onContinueClicked(
    name: String,
    email: String,
    password: String,
    repeatPassword: String,
    policyChecked: Boolean,
  ) {
    val isSignUp = state.value == WelcomeState.SIGN_UP

    // The first failing check wins, in this order. For example, in SIGN_IN with a blank name and a
    // bad email, the name check is skipped because isSignUp is false, so the email field's id is
    // returned. An unchecked policy box in SIGN_UP shows an alert and returns 0 to null, which
    // still blocks login.
    val errorOrNull: Pair<Int, String?>? = when {
      (name.isNullOrEmptyOrBlank() && isSignUp) -> R.id.fragment_welcome_name to null
      !email.isEmailValid() -> R.id.fragment_welcome_email to null
      (password.isNullOrEmptyOrBlank()) -> R.id.fragment_welcome_password to null
      (repeatPassword.isNullOrEmptyOrBlank() && isSignUp) -> R.id.fragment_welcome_repeat_password to context.getString(R.string.enter_repeat_password)
      (password != repeatPassword && isSignUp) -> R.id.fragment_welcome_repeat_password to context.getString(R.string.password_not_match)
      (!policyChecked && isSignUp) -> {
        acceptPrivacyAlert()
        0 to null
      }
      else -> null
    }

    if (errorOrNull == null) {
      if (isSignUp) {
        signInByEmail(name, email, password)
      } else {
        // Sign-in sends a null name, so whatever was typed in the name field is ignored.
        signInByEmail(null, email, password)
      }
    } else {
      error.value = errorOrNull
    }
  }

  private fun signInByEmail(name: String?, email: String, password: String) {
    loginBySocialNetwork(SocialLoginEntity.Email(email, password, name))
  }

  private fun acceptPrivacyAlert() {
    showAlert(context.getString(R.string.please_agree_privacy))
  }

  fun newState(state: WelcomeState) {
    this.state.value = state
  }

  /**
   * Returns true only when the press was consumed by going from sign-up back to sign-in.
   */
  fun onBackPressed(): Boolean {
    return if (state.value == WelcomeState.SIGN_UP) {
      newState(WelcomeState.SIGN_IN)
      true
    } else {
      false
    }
  }
}
