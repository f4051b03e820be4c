/*
 * Shows a modal spinner dialog. The private constructor leaves show as the only way to create one.
 * show applies the theme and cancel settings, adds a wrap-content ProgressBar as the content,
 * displays the dialog and returns it so the caller can dismiss it later.
 */
package com.bridatia.pack.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.ProgressBar
import com.bridatia.pack.R

class LoadingDialog private constructor(
    context: Context,
    theme: Int
) : Dialog(context, theme) {
    companion object {
        @JvmOverloads
        fun show(
            context: Context,
            theme: Int = R.style.LoadingDialog_Dim,
            cancelable: Boolean = false,
            cancelListener: DialogInterface.OnCancelListener? = null
        ): LoadingDialog {
            val dialog = LoadingDialog(context, theme)
            dialog.setTitle(null)
            dialog.setCancelable(cancelable)
            dialog.setOnCancelListener(cancelListener)
            // The next line will add the ProgressBar to the dialog.
            dialog.addContentView(
                ProgressBar(context),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            dialog.show()
            return dialog
        }
    }

}
