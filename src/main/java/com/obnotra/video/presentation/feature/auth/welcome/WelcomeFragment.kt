/*
 * Shows the welcome screen, configured by a WelcomeDvo that is handed to the Koin view model as a
 * parameter. Once the view exists, click listeners forward to the view model, the info text comes
 * from the data object, and the app version fills the back view. Google sign-in signs out before
 * starting its intent, while Facebook login requests only the public profile.
 */
package com.obnotra.video.presentation.feature.auth.welcome

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.login.LoginManager
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.ext.observe
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.obnotra.video.R
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.presentation.custom.OnBackPressed
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

open class WelcomeFragment : BaseFragment, OnBackPressed {

    override val canTransactionAnim = false

    constructor() : super()

    /**
     * Hands the data object to launcher(), from which dvo reads it back.
     */
    constructor(launcher: WelcomeDvo) : super() {
        launcher(launcher)
    }

    protected val dvo: WelcomeDvo get() = launcher()

    /**
     * Passes dvo to Koin so the view model sees the same settings as the view.
     */
    override fun viewModel(): WelcomeViewModel = getViewModel { parametersOf(dvo) }

    /**
     * Back, Twitter, Google and Facebook use the nullable view with ?. so a layout lacking them is
     * tolerated; the rest call requireView and throw without a view.
     */
    protected val vBack get() = view?.findViewById<View>(R.id.fragment_welcome_back)
    private val vContact get() = requireView().findViewById<AppCompatTextView>(R.id.fragment_welcome_contact)
    private val vInfo get() = requireView().findViewById<AppCompatTextView>(R.id.fragment_welcome_info)
    protected val vPrivacy get() = requireView().findViewById<AppCompatTextView>(R.id.fragment_welcome_privacy_policy)
    protected val vTitle get() = requireView().findViewById<TextView>(R.id.fragment_welcome_title)
    private val vTwitter get() = view?.findViewById<View>(R.id.fragment_welcome_twitter)
    private val vGoogle get() = view?.findViewById<View>(R.id.fragment_welcome_google)
    private val vFacebook get() = view?.findViewById<View>(R.id.fragment_welcome_facebook)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFacebook()
        initGoogleAuth()
        vPrivacy.setOnClickListener { viewModel().onPrivacyClicked() }
        vInfo.text = getString(dvo.infoText)
        vTwitter?.setOnClickListener { viewModel().onTwitterClicked() }
        // The version text goes into the back view only when it is a TextView.
        viewModel().appVersion.observe(viewLifecycleOwner) { (vBack as? TextView)?.text = it }
        // Chooses ic_back plus a click listener when back is visible; otherwise 0 clears the start
        // drawable.
        val back = if (dvo.isBackVisible) {
            vBack?.setOnClickListener { viewModel().navigateBack() }
            R.drawable.ic_back
        } else 0
        (vBack as? TextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(back, 0, 0, 0)
        vContact?.setOnClickListener { viewModel().onContactClicked() }
    }

    /**
     * Requests an ID token for the web client id, plus the email.
     */
    private fun initGoogleAuth() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso)
        vGoogle?.setOnClickListener {
            // The sign-in flow runs only as the callback passed to onGoogleClicked.
            viewModel().onGoogleClicked {
                // Sign out first so the account picker is shown every time
                mGoogleSignInClient.signOut().addOnCompleteListener {
                    // Sign-out completes asynchronously, so a fragment detached by then starts no
                    // intent.
                    context ?: return@addOnCompleteListener
                    val signInIntent = mGoogleSignInClient.signInIntent
                    // Launch errors are logged and printed instead of crashing.
                    try {
                        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
                    } catch (e: Exception) {
                        GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(e)
                        e.printStackTrace()
                    }
                }.addOnFailureListener { GlobalContext.getOrNull()?.get<CrashLoggerProvider>()?.log(it) }
            }
        }
    }

    private fun initFacebook() {
        vFacebook?.setOnClickListener {
            viewModel().onFacebookClicked()
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
        }
    }

    override fun getLayoutId() = R.layout.fragment_welcome

    /**
     * Always reports the back press as not handled.
     */
    override fun onBackPressed() = false

    companion object {
        const val RC_GOOGLE_SIGN_IN = 123
    }
}
