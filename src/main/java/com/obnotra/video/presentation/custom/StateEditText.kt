/*
 * Wraps an edit field and an error line, inflated from a layout, in a vertical bar that shows one
 * of two looks. The hint and input type come from XML attributes, and the hint also builds the
 * default error text. setState swaps the field's background and text color and shows the error
 * line only outside NORMAL. Every text change resets the look to NORMAL, so an ERROR look set by
 * the caller lasts until the user edits the field.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isInvisible
import com.bridatia.pack.presentation.ext.obtainStyledAttributes
import com.obnotra.video.presentation.utils.ext.getColorStateListCompat
import com.obnotra.video.R
import java.util.Locale

class StateEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayoutCompat(context, attrs) {

    /**
     * Inflation must come before init(attrs), since init reaches the child views by id.
     */
    init {
        inflate(context, R.layout.view_state_edit_text, this)

        init(attrs)
    }

    /**
     * Each access runs findViewById again; no reference is cached.
     */
    private val vInput get() = findViewById<AppCompatEditText>(R.id.view_state_edit_text_input)
    private val vErrorMsg get() = findViewById<AppCompatTextView>(R.id.view_state_edit_text_error_msg)

    /**
     * A null Editable reads as an empty string.
     */
    var text: String
        set(value) = vInput.setText(value)
        get() = vInput.text?.toString() ?: ""

    private fun init(attrs: AttributeSet?) {
        attrs.obtainStyledAttributes(context, R.styleable.StateEditText) {
            setHint(it.getString(R.styleable.StateEditText_android_hint))
            // Falls back to plain text when the input type attribute is absent.
            setInputType(it.getInt(R.styleable.StateEditText_android_inputType, InputType.TYPE_CLASS_TEXT))
        }
        setState(State.NORMAL)
        orientation = VERTICAL
        vInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                setState(State.NORMAL)
            }
        })
    }

    fun setState(state: State) {
        vInput.setBackgroundResource(state.background)
        vInput.setTextColor(context.getColorStateListCompat(state.textColor))
        // isInvisible keeps the line's space, so the layout height does not jump when the state
        // changes.
        vErrorMsg.isInvisible = state == State.NORMAL
    }

    fun setHint(text: CharSequence?) {
        vInput.hint = text
        // A hint of "Email" gives the please_enter string, a space and "email"; a null hint leaves
        // only the string and the space.
        vErrorMsg.text = SpannedString(SpannableStringBuilder().apply {
            append(context.getString(R.string.please_enter))
            append(" ")
            append((text?.toString() ?: "").lowercase(Locale.getDefault()))
        })
    }

    fun setInputType(inputType: Int) {
        vInput.inputType = inputType
    }

    /**
     * Replaces the message built by setHint until the next setHint call.
     */
    fun setErrorText(text: String) {
        vErrorMsg.text = text
    }

    /**
     * Clearing the text also fires afterTextChanged, which sets NORMAL a second time.
     */
    fun clear() {
        setState(State.NORMAL)
        vInput.text?.clear()
    }

    /**
     * Both states use black text, so they differ only in the background drawable.
     */
    enum class State(@DrawableRes val background: Int, @ColorRes val textColor: Int) {
        NORMAL(R.drawable.shape_rectangle_state_gray, R.color.black),
        ERROR(R.drawable.shape_rectangle_state_red, R.color.black)
    }
}
