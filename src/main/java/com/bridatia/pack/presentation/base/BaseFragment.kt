package com.bridatia.pack.presentation.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

abstract class BaseFragment : Fragment() {

    /**
     * Read by the hosting activity when the fragment resumes, to show or hide its bottom bar.
     */
    open val isNavigationShowed: Boolean = true

    /**
     * False leaves the transaction without the default animation of setCustomAnimation.
     */
    open val canTransactionAnim: Boolean = true

    abstract fun getLayoutId(): Int

    /**
     * Null for a fragment with no view model.
     */
    abstract fun viewModel(): BaseViewModel?

    /**
     * True asks the navigator to add this fragment over the current one instead of replacing it.
     */
    open fun isAddFragment(): Boolean = false

    open fun setCustomAnimation(fragmentTransaction: FragmentTransaction) {
        if (canTransactionAnim) {
            fragmentTransaction.setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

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
