/*
 * Shows the terms of service or the privacy policy as HTML in a LollipopFixWebView, driven by
 * TermsOrPrivacyViewModel. The TermsDvo given to the constructor is stored through launcher and
 * read back by dvo. It configures the view and is also the Koin parameter for the view model. The
 * StateView shows Loading until the WebView reports a finished page, unless the state observer
 * replaces it first.
 */
package com.obnotra.video.presentation.feature.termsOrPrivacy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.ext.observe
import com.google.android.material.button.MaterialButton
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.BaseToolbar
import com.obnotra.video.presentation.custom.Divider
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.utils.ext.setText
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class TermsOrPrivacyFragment : BaseFragment {

    /**
     * Fragments must have a public no-argument constructor so the framework can recreate them. The
     * error-level deprecation stops Kotlin code from calling it directly.
     */
    @Deprecated("", level = DeprecationLevel.ERROR)
    constructor()

    constructor(launcher: TermsDvo) : super() {
        launcher(launcher)
    }

    override fun getLayoutId(): Int = R.layout.fragment_terms_or_privacy

    override fun viewModel(): TermsOrPrivacyViewModel = getViewModel { parametersOf(dvo) }

    /**
     * These getters look the view up again on each access, and requireView throws once the view is
     * destroyed. That is why onPageFinished reads the nullable view instead.
     */
    private val dvo get() = launcher<TermsDvo>()
    private val vWebView get() = requireView().findViewById<LollipopFixWebView>(R.id.webView)
    private val vState get() = requireView().findViewById<StateView>(R.id.state_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.fragment_terms_agree).visibility =
            if (dvo.buttonVisible) View.VISIBLE else View.GONE
        // Same condition as the button, written inverted, so the button and its divider are always
        // shown or hidden together.
        requireView().findViewById<Divider>(R.id.fragment_terms_agree_divider).visibility =
            if (!dvo.buttonVisible) View.GONE else View.VISIBLE

        requireView().findViewById<MaterialButton>(R.id.fragment_terms_agree).setOnClickListener {
            viewModel().onAgreeClicked()
        }

        // The client is set up before data is observed. LiveData hands an already-held value to a
        // new observer at once, so HTML could otherwise be loaded without the client.
        initWebView()

        viewModel().title.observe(viewLifecycleOwner) {
            requireView().findViewById<BaseToolbar>(R.id.toolbar).setTitle(it)
        }
        viewModel().data.observe(viewLifecycleOwner) {
            vWebView.setText(it)
        }
        viewModel().state.observe(viewLifecycleOwner) {
            vState.showState(it)
        }
    }

    private fun initWebView() {
        // Loading is shown before anything is observed, so the screen is never blank while the
        // view model fetches the HTML.
        vState.showState(StateView.State.Loading)
        vWebView.settings.javaScriptEnabled = true
        vWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The fragment's view may be gone by now, e.g. after going back mid-load. (The
                // callback's own view is the WebView, which lies inside the StateView.)
                this@TermsOrPrivacyFragment.view?.findViewById<StateView>(R.id.state_view)?.showState(StateView.State.Content)
            }

            // Returning true keeps every navigation away from WebView's default handling. For
            // example, "tel:123" opens the dialer, and a URL containing "mailto:" anywhere goes to
            // ACTION_VIEW. Anything else is loaded again in this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                when {
                    url?.startsWith("tel:") == true ->
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                    url?.contains("mailto:") == true ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    else -> vWebView.loadUrl(url)
                }
                return true
            }
        }
    }
}
