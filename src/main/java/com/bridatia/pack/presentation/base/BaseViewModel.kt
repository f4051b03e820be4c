package com.bridatia.pack.presentation.base

import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bridatia.pack.presentation.dialog.LoadingDialog
import com.bridatia.pack.presentation.ext.showAlert
import com.bridatia.pack.presentation.ext.weak

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * Set by the BaseActivity or base fragment that shows this view model; weak, so a destroyed
     * activity is not kept.
     */
    @Volatile
    private var activity: WeakReference<FragmentActivity>? = null

    /**
     * Only touched on the main thread.
     */
    private var progressDialog: LoadingDialog? = null

    internal fun attachActivity(activity: FragmentActivity) {
        this.activity = activity.weak()
    }

    /**
     * Runs operation off the main thread in viewModelScope, so it is cancelled with the view
     * model. With showProgress, the loading dialog is shown first and hidden when operation ends,
     * also when it fails or is cancelled.
     */
    fun doWork(
        showProgress: Boolean = false,
        operation: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(Dispatchers.IO) {
        if (showProgress) showProgress()
        try {
            operation()
        } finally {
            if (showProgress) hideProgress()
        }
    }

    /**
     * Runs at once when called on the main thread, otherwise posted to it.
     */
    fun doWorkInMainThread(operation: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main.immediate, block = operation)

    /**
     * Runs block on the main thread with the attached activity; does nothing when there is none
     * or it is finishing.
     */
    fun withActivity(block: (activity: FragmentActivity) -> Unit): Job =
        doWorkInMainThread {
            activity?.get()?.takeUnless { it.isFinishing }?.let(block)
        }

    fun showAlert(message: String) {
        withActivity { it.showAlert(message) }
    }

    /**
     * One dialog at most: a second call while it shows does nothing, and the end of a
     * doWork(showProgress = true) hides it whoever showed it.
     */
    fun showProgress() {
        withActivity {
            if (progressDialog?.isShowing != true) {
                progressDialog = LoadingDialog.show(it)
            }
        }
    }

    private fun hideProgress() {
        doWorkInMainThread {
            progressDialog?.takeIf { it.isShowing }?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Results reach here from the BaseActivity or base fragment that started the request.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
