/*
 * Shows one screen that switches between sign-in and sign-up forms, driven by the view model's
 * state stream. onViewCreated wires clicks to view model calls, registers the state and error
 * observers in initState, then requests SIGN_IN. Each state emission clears every input and
 * toggles which fields are visible, while each error emission marks one field, found by its view
 * id. Views are looked up on each access rather than cached, so they can only be used while the
 * fragment's view exists.
 */
package com.obnotra.video.presentation.feature.auth.welcome

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.getFontCompat
import com.bridatia.pack.presentation.ext.observe
import com.google.android.material.button.MaterialButton
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.CustomTypefaceSpan
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.custom.StateEditText
import kotlin.DeprecationLevel

class WelcomeNewFragment : WelcomeFragment, OnBackPressed {

    /**
     * Kotlin code that calls this constructor fails to compile; the WelcomeDvo constructor is the
     * usable one.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "")
    constructor() : super()

    /**
     * Passes the DVO to the base class and also hands it to launcher.
     */
    constructor(launcher: WelcomeDvo) : super(launcher) {
        launcher(launcher)
    }

    override fun getLayoutId(): Int = R.layout.fragment_welcome_new

    /**
     * Each getter calls requireView, which throws if the view is not yet created or is already
     * destroyed, and repeats the lookup on every access.
     */
    private val vSignUp: TextView get() = requireView().findViewById(R.id.fragment_welcome_sign_up)
    private val vForgot: TextView get() = requireView().findViewById(R.id.fragment_welcome_forgot)
    private val vEmail: StateEditText get() = requireView().findViewById(R.id.fragment_welcome_email)
    private val vPassword: StateEditText get() = requireView().findViewById(R.id.fragment_welcome_password)
    private val vContinue: MaterialButton get() = requireView().findViewById(R.id.fragment_welcome_continue)

    private val vName: StateEditText get() = requireView().findViewById(R.id.fragment_welcome_name)
    private val vRepeat: StateEditText get() = requireView().findViewById(R.id.fragment_welcome_repeat_password)
    private val vSignInWith: TextView get() = requireView().findViewById(R.id.fragment_welcome_sign_in_with)
    private val vAgreeContainer: LinearLayoutCompat get() = requireView().findViewById(R.id.fragment_welcome_agree_container)
    private val vAgreeCheck: CheckBox get() = requireView().findViewById(R.id.fragment_welcome_agree_check)
    private val vAgreeText: TextView get() = requireView().findViewById(R.id.fragment_welcome_agree_text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when vBack is null, because of the safe call.
        vBack?.isVisible = dvo.isBackVisible

        vSignUp.setOnClickListener { viewModel().onSignUpClicked() }
        vForgot.setOnClickListener { viewModel().onForgotClicked() }

        initState()
        vAgreeText.setOnClickListener { viewModel().onPrivacyClicked() }

        // All five values are sent in every mode, including name and repeat password, which are
        // hidden and cleared during sign-in.
        vContinue.setOnClickListener {
            viewModel().onContinueClicked(
                vName.text,
                vEmail.text,
                vPassword.text,
                vRepeat.text,
                vAgreeCheck.isChecked
            )
        }

        // Set after the observers are registered, so the screen starts in sign-in mode each time
        // the view is created.
        viewModel().newState(WelcomeState.SIGN_IN)
    }

    private fun initState() {
        // Every state change wipes typed input and the agreement checkbox, so switching forms
        // never carries values over.
        viewModel().state.observe(viewLifecycleOwner) { state ->
            vName.clear()
            vEmail.clear()
            vPassword.clear()
            vRepeat.clear()
            vAgreeCheck.isChecked = false

            // Only SIGN_UP shows the sign-up layout; SIGN_IN and FORGOT both get the sign-in
            // fields.
            val isSignUp = state == WelcomeState.SIGN_UP
            vName.isVisible = isSignUp
            vRepeat.isVisible = isSignUp
            vForgot.isVisible = !isSignUp
            vAgreeContainer.isVisible = isSignUp
            vPrivacy.isVisible = !isSignUp
            if (isSignUp) {
                vTitle.text = getString(R.string.sign_up)
                vSignUp.text = SpannedString(SpannableStringBuilder().apply {
                    append(getString(R.string.have_account))
                    append(" ")
                    // Throws if the font cannot be loaded, because of the non-null assertion.
                    val semiBold = requireContext().getFontCompat(R.font.inter_semi_bold)!!
                    // The TypefaceSpan constructor that takes a Typeface exists only from API 28,
                    // so older devices use CustomTypefaceSpan instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val tf = TypefaceSpan(semiBold)
                        // start and end are both taken before the link word is appended, so both
                        // spans cover exactly that word: with a 20-character prefix and a
                        // 7-character word, each span runs from 20 to 27.
                        val start = length
                        val blue = ForegroundColorSpan(requireContext().getColorCompat(R.color.light_blue_a700))
                        val end = length
                        append(getString(R.string.sign_in))
                        setSpan(blue, end, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(tf, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val tf = CustomTypefaceSpan(semiBold)
                        val start = length
                        val blue = ForegroundColorSpan(requireContext().getColorCompat(R.color.light_blue_a700))
                        val end = length
                        append(getString(R.string.sign_in))
                        setSpan(blue, end, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(tf, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                })
                vSignInWith.text = getString(R.string.sign_up_with)
            } else {
                vTitle.text = getString(R.string.sign_in)
                // Mirrors the sign-up branch, with the prompt and the link word swapped.
                vSignUp.text = SpannedString(SpannableStringBuilder().apply {
                    append(getString(R.string.dont_have_account))
                    append(" ")
                    val semiBold = requireContext().getFontCompat(R.font.inter_semi_bold)!!
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val tf = TypefaceSpan(semiBold)
                        val start = length
                        val blue = ForegroundColorSpan(requireContext().getColorCompat(R.color.light_blue_a700))
                        val end = length
                        append(getString(R.string.sign_up))
                        setSpan(blue, end, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(tf, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val tf = CustomTypefaceSpan(semiBold)
                        val start = length
                        val blue = ForegroundColorSpan(requireContext().getColorCompat(R.color.light_blue_a700))
                        val end = length
                        append(getString(R.string.sign_up))
                        setSpan(blue, end, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(tf, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                })
                vSignInWith.text = getString(R.string.sign_in_with)
            }
        }
        // error.first is a view id and error.second an optional message; a null id falls back to
        // 0, and a matched view that is not a StateEditText is ignored.
        viewModel().error.observe(viewLifecycleOwner) { error ->
            view?.findViewById<View?>(error.first ?: 0)?.let { v ->
                if (v is StateEditText) {
                    v.setState(StateEditText.State.ERROR)

                    error.second?.let { text ->
                        v.setErrorText(text)
                    }
                }
            }
        }
    }

    /**
     * The view model's Boolean is returned unchanged to the OnBackPressed caller.
     */
    override fun onBackPressed(): Boolean {
        return viewModel().onBackPressed()
    }
}
