/*
 * Wraps one content child and swaps it with three state views (a progress bar, an error panel and
 * an empty panel) that are inflated beside it. showState hides every view but the one that matches
 * the state, and for error and empty states it fills that panel's text and top icon from the
 * state. Retry and empty-action listeners are set separately and stay in place across state
 * changes.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.result.ErrorEntity

class StateView(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {

    /**
     * Each access runs the lookup again, and before onFinishInflate adds view_state these lookups
     * find nothing, so showState and the listener setters must run after inflation.
     */
    private val vLoading get() = findViewById<ProgressBar>(R.id.view_progress_bar)
    private val vError get() = findViewById<ConstraintLayout>(R.id.view_no_internet)
    private val vEmpty get() = findViewById<ConstraintLayout>(R.id.view_empty)
    // The wrapped content is the first child; the state views are appended after it on inflate
    private val vContent get() = getChildAt(0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as root appends the state views after the existing child, which keeps the
        // wrapped content at index 0 for vContent.
        inflate(context, R.layout.view_state, this)
    }

    fun showState(state: State) {
        // Error and NoInternet share one panel and differ only in the icon and text they carry.
        val isErrorState = state is State.Error || state is State.NoInternet

        if (isErrorState) {
            val image = state.icon
            // A null textRes makes !! throw, and so does a missing string; the catch turns either
            // into null, which clears the panel text.
            val text = try {  context.getString(state.textRes!!)  } catch (e: Exception) { null }
            this.setErrorImgResAndText(image, text)
            this.vLoading.visibility = GONE
            this.vError.visibility = View.VISIBLE
            vEmpty.visibility = GONE
            vContent?.isVisible = false
        }
        if (state is State.Empty){
            vEmpty.visibility = View.VISIBLE
            vError.visibility = View.GONE
            vLoading.visibility = View.GONE
            vContent?.isVisible = false
            val icon = state.icon
            val text = try {  context.getString(state.textRes!!)  } catch (e: Exception) { null }
            this.setEmptyImgResAndText(icon, text)
        }
        if (state is State.Loading) {
            this.vLoading.visibility = View.VISIBLE
            this.vError.visibility = View.GONE
            vEmpty.visibility = View.GONE
            this.vContent?.isVisible = false
        }
        if (state is State.Content) {
            this.vLoading.visibility = GONE
            this.vError.visibility = GONE
            vEmpty.visibility = View.GONE
            this.vContent?.isVisible = true
        }
    }

    fun setOnRetryClickListener(callback: () -> Unit) {
        vError.findViewById<MaterialButton>(R.id.view_no_internet_action_button).setOnClickListener { callback.invoke() }
    }

    private fun setEmptyImgResAndText(resId: Int, text: CharSequence?) {
        // The icon is drawn above the text at its intrinsic size, and a resId of 0 shows no icon.
        vEmpty.findViewById<TextView>(R.id.view_empty_text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0)
        vEmpty.findViewById<TextView>(R.id.view_empty_text).text = text
    }

    fun setOnEmptyActionClickListener(callback: () -> Unit) {
        // Only this call makes the action button visible, so a screen that never sets a listener
        // keeps the visibility the layout gives it.
        vEmpty.findViewById<MaterialButton>(R.id.view_empty_action_button).visibility = View.VISIBLE
        vEmpty.findViewById<MaterialButton>(R.id.view_empty_action_button).setOnClickListener { callback.invoke() }
    }

    private fun setErrorImgResAndText(resId: Int, text: CharSequence?) {
        vError.findViewById<TextView>(R.id.view_no_internet_text).setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0)
        vError.findViewById<TextView>(R.id.view_no_internet_text).text = text
    }

    /**
     * Loading and Content pass 0 and null because showState never reads their icon or text.
     */
    sealed class State(@DrawableRes open val icon: Int, @StringRes open val textRes: Int?) {
        object Loading : State(0, null)
        object Content : State(0, null)
        object Error : State(R.drawable.ic_alert, R.string.something_wrong)
        object NoInternet : State(R.drawable.ic_no_internet_2, R.string.no_internet_connection)
        data class Empty(@DrawableRes override val icon: Int = R.drawable.ic_box_2, @StringRes override val textRes: Int? = R.string.there_no_videos) : State(icon, textRes)
    }
}

/**
 * Network errors map to NoInternet, and every other ErrorEntity maps to the generic Error state.
 */
fun ErrorEntity.getState() = if (this is ErrorEntity.Network) StateView.State.NoInternet else StateView.State.Error
