/*
 * Activity and Context helpers for common UI tasks: an alert dialog built from labels and
 * callbacks, starting an activity by type with a block-filled intent, and status bar colour and
 * icon tone. Each acts directly on the receiver's window or a dialog builder and keeps no state.
 */
package com.bridatia.pack.presentation.ext

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * The default button callbacks only dismiss the dialog, and dismissCallback runs on every
 * dismissal, including one caused by a button.
 */
fun Activity.showAlert(
        message: String,
        title: String = "",
        positive: String = this.getString(android.R.string.ok),
        negative: String? = null,
        positiveCallback: (dialog: DialogInterface) -> Unit = { it.dismiss() },
        negativeCallback: (dialog: DialogInterface) -> Unit = { it.dismiss() },
        dismissCallback: (dialog: DialogInterface) -> Unit = { }
) {
        val builder = AlertDialog
                .Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive) { dialog, _ ->
                        positiveCallback(dialog)
                }
                .setOnDismissListener { dialog ->
                        dismissCallback(dialog)
                }
        // When negative is null the button gets no label, and AlertDialog then hides it.
        builder.setNegativeButton(negative) { dialog, _ ->
                negativeCallback(dialog)
        }
        val alertDialog = builder.show()
        // The buttons exist only once show() has built the dialog, so their text colour is set
        // after that call.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#3E4958"))
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#3E4958"))
}

/**
 * Starts activity A with an explicit intent that block can fill in.
 */
inline fun <reified A : AppCompatActivity> Context.startActivity(
        block: Intent.() -> Unit = {}
) {
        Intent(this, A::class.java)
                .apply(block)
                .let { startActivity(it) }
}

fun Activity.changeStatusBarColor(@ColorRes color: Int, animate: Boolean = false) {
        // The window must draw system bar backgrounds and must not be translucent for
        // statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Animating interpolates ARGB from the current colour to the resolved one through the
        // window's statusBarColor property.
        if (animate)
        // animation color change
                ObjectAnimator.ofArgb(
                    window,
                    "statusBarColor",
                    window.statusBarColor,
                    ContextCompat.getColor(this, color)
                )
                        .start()
        else
                window.statusBarColor = ContextCompat.getColor(this, color)
}

fun Activity.changeStatusBarTextColor(toDark: Boolean) {
        // The assignment replaces every other system UI flag, and light status bar icons need API
        // 23, so older versions always get 0.
        window.decorView.systemUiVisibility =
                if (toDark && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else
                        0
}
