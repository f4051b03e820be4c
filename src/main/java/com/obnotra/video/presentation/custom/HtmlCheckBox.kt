package com.obnotra.video.presentation.custom

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.text.HtmlCompat
import com.bridatia.pack.presentation.ext.obtainStyledAttributes
import com.obnotra.video.R

/**
 * Кастомный чекбокс, в тексте которого также можно отрисовывать ссылки.
 * Можно указывать в xml вот так:
 * ```
 <com.obnotra.video.presentation.custom.HtmlCheckBox
android:id="@+id/checkboxPrivacyPolicyAccept"
android:layout_width="match_parent"
android:layout_height="wrap_content"
android:layout_marginHorizontal="6dp"
android:layout_marginVertical="12dp"
android:button="@drawable/checkbox_police_style"
android:paddingStart="12dp"
android:paddingEnd="12dp"
app:text="@string/accept_policy_with_link" />
 *```
 * Когда идет обработка нажатия на сам чекбокс, он реагирует как обычно по стандарту, а вот по
 * тексту если нажать, то он не меняет состояние
 * */
class HtmlCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {
    var text: String
        get() = getText().toString()
        set(value) {
            val htmlText = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)
            setText(htmlText)
        }

    init {
        init(attrs)
    }

    fun init(attrs: AttributeSet? = null) {
        attrs.obtainStyledAttributes(context, R.styleable.HtmlCheckBox) {
            // A missing attribute becomes an empty string, which then passes through the
            // HTML-parsing setter.
            text = it.getString(R.styleable.HtmlCheckBox_text).orEmpty()
        }

        // Without this, links in the parsed HTML do not respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        linksClickable = true
    }

    override fun performClick(): Boolean {
        // A tap on the text returns false without toggling the checked state. Links still react
        // through the movement method in onTouchEvent.
        return if (!onTextClick) {
            super.performClick()
        } else false
    }

    private var onTextClick = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Set before super handles the touch, so the performClick it triggers sees the flag for
        // this same gesture. True when the touch is outside both padding areas, i.e. on the text.
        onTextClick = !isLeftDrawableClick(event) && !isRightDrawableClick(event)
        return super.onTouchEvent(event)
    }

    private fun isRightDrawableClick(event: MotionEvent) =
        event.x >= width - totalPaddingRight

    /**
     * totalPaddingLeft includes the button drawable, so this covers the box itself.
     */
    private fun isLeftDrawableClick(event: MotionEvent) =
        event.x <= totalPaddingLeft
}
