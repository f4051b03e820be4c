package com.bridatia.pack.presentation.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Read by the hosting activity when the dialog resumes, to show or hide its bottom bar.
     */
    open val isNavigationShowed: Boolean = true

    abstract fun getLayoutId(): Int

    /**
     * Null for a dialog with no view model.
     */
    abstract fun viewModel(): BaseViewModel?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel()?.attachActivity(requireActivity())
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel()?.onActivityResult(requestCode, resultCode, data)
    }

}
