/*
 * Shortens its text to a set number of lines or characters with a clickable more label that
 * expands it, and shows the expanded text with a clickable less label that shortens it again.
 * setShowingLine and setShowingChar choose the mode, then read SaveState.isCollapse to either
 * queue a one-shot layout listener in addShowMore or go straight to showLessButton. The listener
 * stores the full text once in mainText, builds the shortened string, and
 * setShowMoreColoringAndClickable adds spans to its suffix. Each click writes SaveState.isCollapse
 * and hands control to the other form, so the two forms alternate for as long as the view lives.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bridatia.pack.presentation.ext.getColorCompat
import com.obnotra.video.R

class ShowMoreTextView : AppCompatTextView {
    /**
     * The full text that the more click restores; onFinishInflate sets it, and the first layout
     * pass in addShowMore sets it again.
     */
    private var mainText: String? = null
    private var showingLine = 2
    private var showingChar = 0
    private var showMore: String = ""
    private var showLess: String = ""
    private val dotdot = "..."
    private val MAGIC_NUMBER = 5
    private var isCharEnable = false
    /**
     * Once true, later layout passes leave mainText alone, so every expand restores the text
     * captured on the first pass.
     */
    private var isAlreadySet = false
    private var showMoreTextColor = 0
    private var showLessTextColor = 0

    constructor(context: Context) : super(context) {
        showMore = context.getString(R.string.more)
        showLess = context.getString(R.string.less)
        showMoreTextColor = context.getColorCompat(R.color.blue_grey_300)
        showLessTextColor = context.getColorCompat(R.color.blue_grey_300)
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        showMore = context.getString(R.string.more)
        showLess = context.getString(R.string.less)
        showMoreTextColor = context.getColorCompat(R.color.blue_grey_300)
        showLessTextColor = context.getColorCompat(R.color.blue_grey_300)
        init(attrs)
    }

    /**
     * Both constructors end here, and setShowingLine(2) applies the default two-line mode and
     * picks the starting form from SaveState.isCollapse.
     */
    private fun init(attributeSet: AttributeSet?) {
        addShowLessText(context.getString(R.string.less))
        addShowMoreText(context.getString(R.string.more))
        setShowLessTextColor(context.getColorCompat(R.color.blue_grey_300))
        setShowMoreColor(context.getColorCompat(R.color.blue_grey_300))
        setShowingLine(2)
    }

    /**
     * Captures text given in XML before any layout pass has shortened it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        mainText = text.toString()
    }

    private fun addShowMore() {
        // Waits for layout because layout line ends and lineCount are only valid after it; every
        // branch removes the listener, so each addShowMore call shortens the text once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val content = text.toString()
                if (!isAlreadySet) {
                    //If original string already set , here it will set only once
                    mainText = text.toString()
                    isAlreadySet = true
                }
                if (isCharEnable) {
                    val result: String
                    if (showingChar >= content.length) {
                        try {
                            throw Exception("Character count cannot be exceed total line count")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The whole text already fits, so no label is added.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }
                    // With showingChar 10, the first 10 characters are kept, followed by the dots
                    // and the more label.
                    result = (content.substring(0, showingChar)
                            + dotdot
                            + showMore)

                    SaveState.isCollapse = true
                    text = result
                } else {
                    if (showingLine >= lineCount) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }
                    var result = ""
                    var lineStart = 0
                    // Joins the first showingLine lines by their layout end offsets; line ends of
                    // 30 and 62 give content[0, 62).
                    for (i in 0 until showingLine) {
                        val lineEnd = layout.getLineEnd(i)
                        result += content.substring(lineStart, lineEnd)
                        lineStart = lineEnd
                    }
                    // With "..." (3 characters) and a 4-character label, 3 + 4 + 5 = 12 characters
                    // are cut from the end of the shown lines before the suffix is appended; shorter
                    // lines are cut to nothing.
                    result = (result.substring(
                        0,
                        (result.length - (dotdot.length + showMore.length + MAGIC_NUMBER)).coerceAtLeast(0)
                    )
                            + dotdot
                            + showMore)
                    SaveState.isCollapse = true
                    text = result
                }
                // Both branches leave text ending in the dots plus the label, which the span
                // offsets below depend on.
                setShowMoreColoringAndClickable()
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setShowMoreColoringAndClickable() {
        val ss = SpannableString(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Lifts the line limit from setShowingLine so the restored text is not cut.
                maxLines = Int.MAX_VALUE
                text = mainText
                SaveState.isCollapse = false
                showLessButton()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val foregroundColorSpan = ForegroundColorSpan(showMoreTextColor)
        // For a 50-character text with a 4-character label, the click range is 43..50 (dots and
        // label), while the color below covers only 46..50.
        ss.setSpan(
            clickableSpan,
            text.length - (dotdot.length + showMore.length),
            text.length,
            0
        )
        ss.setSpan(
            foregroundColorSpan,
            text.length - showMore.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without a LinkMovementMethod, touches never reach the ClickableSpan.
        movementMethod = LinkMovementMethod.getInstance()
        setText(ss, TextView.BufferType.SPANNABLE)
    }

    private fun showLessButton() {
        // The expanded text, a space, then the less label; both spans cover only the label.
        val content = "$text $showLess"
        val ss = SpannableString(content)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Restores the line limit first, so the next layout reports the line ends used for
                // collapsing. The less label is dropped, so it is not kept as part of the full text.
                maxLines = showingLine
                text = content.removeSuffix(" $showLess")
                addShowMore()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val foregroundColorSpan = ForegroundColorSpan(showLessTextColor)
        ss.setSpan(clickableSpan, content.length - showLess.length, content.length, 0)
        ss.setSpan(
            foregroundColorSpan,
            content.length - showLess.length,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        movementMethod = LinkMovementMethod.getInstance()
        setText(ss, TextView.BufferType.SPANNABLE)
    }

    /**
     * Only zero is rejected, with a printed trace, and the earlier mode stays in place.
     */
    fun setShowingLine(lineNumber: Int) {
        if (lineNumber == 0) {
            try {
                throw Exception("Line Number cannot be 0")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            isCharEnable = false
            showingLine = lineNumber
            // Set before the form is chosen; the expanded branch lifts it again at once.
            maxLines = lineNumber
            if (SaveState.isCollapse) {
                addShowMore()
            } else {
                maxLines = Int.MAX_VALUE
                showLessButton()
            }
        }
    }

    /**
     * Character mode leaves maxLines as it is, because the cut is made by substring length rather
     * than by layout lines.
     */
    fun setShowingChar(character: Int) {
        if (character == 0) {
            try {
                throw Exception("Character length cannot be 0")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            isCharEnable = true
            showingChar = character
            if (SaveState.isCollapse) {
                addShowMore()
            } else {
                maxLines = Int.MAX_VALUE
                showLessButton()
            }
        }
    }

    /**
     * to add custom "More" text
     */
    fun addShowMoreText(text: String) {
        // The label is read each time a form is built, so a change shows on the next build; init
        // sets it before setShowingLine, so the first build already uses it.
        showMore = text
    }

    /**
     * to add custom "Less" text
     */
    fun addShowLessText(text: String) {
        showLess = text
    }

    /**
     * Read only when the more spans are built, so it affects later collapses.
     */
    fun setShowMoreColor(color: Int) {
        showMoreTextColor = color
    }

    fun setShowLessTextColor(color: Int) {
        showLessTextColor = color
    }
}
