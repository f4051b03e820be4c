package com.obnotra.video.presentation.utils.ext

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Runs action after delay ms, but only if the view is still attached by then.
 */
fun View.postDelayedSafe(delay: Long, action: () -> Unit) {
    postDelayed({ if (isAttachedToWindow) action() }, delay)
}

/**
 * Detaches the view from its parent, if it has one, so it can be added elsewhere.
 */
fun View.removeSelf() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * A tap released on the right drawable calls onClicked. This replaces any touch listener set before.
 */
@SuppressLint("ClickableViewAccessibility")
fun EditText.onRightDrawableClicked(onClicked: (EditText) -> Unit) {
    setOnTouchListener { _, event ->
        val drawable = compoundDrawables[2]
        if (event.action == MotionEvent.ACTION_UP && drawable != null &&
            event.x >= width - paddingRight - drawable.bounds.width()
        ) {
            onClicked(this)
            true
        } else {
            false
        }
    }
}

/**
 * Sets the text and puts the cursor at its end.
 */
fun EditText.setTextWithSelection(text: String) {
    setText(text)
    setSelection(text.length)
}

/**
 * Emits the current text first, then the text after every change.
 */
fun TextView.textChanges(): Flow<CharSequence> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            trySend(s?.toString().orEmpty())
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    trySend(text.toString())
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

fun TextView.getDrawableStart(): Drawable? = compoundDrawablesRelative[0]

fun WebView.setText(html: String) {
    loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}
