/*
 * Runs the forgot-password screen and hands the Continue click to ForgotPasswordViewModel. The
 * view model's state LiveData decides which of the email and code fields is shown. The click
 * reaches the view model only when the email text passes isEmailValid; otherwise the email field
 * is put into its error state.
 */
package com.obnotra.video.presentation.feature.auth.forgotPassword

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.ext.observe
import com.google.android.material.button.MaterialButton
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.StateEditText
import com.obnotra.video.presentation.utils.ext.isEmailValid
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ForgotPasswordFragment : BaseFragment() {

    /**
     * These getters look the view up again on each access through view!!, so they must only be
     * read while the fragment's view exists.
     */
    private val vCode get() = view!!.findViewById<StateEditText>(R.id.fragment_forgot_password_code)
    private val vEmail get() = view!!.findViewById<StateEditText>(R.id.fragment_forgot_password_email)
    private val vContinue get() = view!!.findViewById<MaterialButton>(R.id.fragment_forgot_password_continue)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initState()

        vContinue.setOnClickListener {
            if (vEmail.text.isEmailValid()) {
                viewModel().onContinueClicked(vEmail.text, vCode.text)
            } else {
                vEmail.setState(StateEditText.State.ERROR)
            }
        }
    }

    private fun initState() {
        viewModel().state.observe(viewLifecycleOwner) {
            // One field is visible per state: EMAIL shows only the email field and CODE shows only
            // the code field.
            vCode.isVisible = it == ForgotPasswordState.CODE
            vEmail.isVisible = it == ForgotPasswordState.EMAIL
        }
    }

    override fun viewModel() = getViewModel<ForgotPasswordViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_forgot_password
    }
}
