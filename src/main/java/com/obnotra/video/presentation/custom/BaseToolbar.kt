/*
 * A custom toolbar row that inflates its own layout and switches between a title mode and a search
 * mode. Child views are never cached: every getter and setter looks them up with findViewById, so
 * they only work after the layout has been inflated in a constructor. XML attributes set the
 * title, colours, back button and search icon, and a default back handler exits through the
 * Router. Hosts then call setSearchOpen to swap the title group for the search group and may
 * replace the default click handlers.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.gone
import com.bridatia.pack.presentation.ext.obtainStyledAttributes
import com.bridatia.pack.presentation.ext.openKeyboard
import com.bridatia.pack.presentation.ext.setMargins
import com.bridatia.pack.presentation.ext.thenTake
import com.bridatia.pack.presentation.ext.toPx
import com.bridatia.pack.presentation.ext.visible
import com.obnotra.video.R
import org.koin.core.context.GlobalContext
import ru.terrakok.cicerone.Router

class BaseToolbar : LinearLayoutCompat {

    /**
     * Looks up the search field on every access, so it holds no reference of its own.
     */
    val vSearch
        get() = findViewById<AppCompatEditText>(R.id.search)

    /**
     * These views are hidden by setSearchOpen(true) and shown again by setSearchOpen(false).
     */
    private val listSearchOpen: List<View>
        get() = listOf(
                findViewById<TextView>(R.id.title),
                findViewById<AppCompatImageView>(R.id.search_open)
        )

    /**
     * These views are the opposite group to listSearchOpen and are visible only while search is
     * open.
     */
    private val listSearchClose: List<View>
        get() = listOf(
                findViewById<AppCompatImageView>(R.id.back),
                findViewById<AppCompatEditText>(R.id.search),
                findViewById<AppCompatImageView>(R.id.search_clear)
        )

    constructor(context: Context) : super(context) {
        // Inflation must come before init, because init finds the children by id and would fail on
        // views that do not exist yet.
        inflate(context, R.layout.view_base_toolbar, this)

        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.style.Toolbar) {
        inflate(context, R.layout.view_base_toolbar, this)

        init(attrs)
    }

    /**
     * The local defaults stay in effect for any attribute that is missing.
     */
    private fun init(attrs: AttributeSet? = null) {
        val primaryColor = context.getColorCompat(R.color.blue_grey_800)

        var title = context.getString(R.string.back)
        var backColor = primaryColor
        var isBackButtonVisible = false
        var isSearchVisible = false
        var titleColor = primaryColor

        attrs.obtainStyledAttributes(context, R.styleable.BaseToolbar) {
            // A missing toolbarTitle falls back to the same back string as the default.
            title = it.getString(R.styleable.BaseToolbar_toolbarTitle) ?: context.getString(R.string.back)
            titleColor = it.getColor(R.styleable.BaseToolbar_toolbarTitleColor, primaryColor)
            backColor = it.getColor(R.styleable.BaseToolbar_backColor, primaryColor)
            isBackButtonVisible = it.getBoolean(R.styleable.BaseToolbar_backVisible, false)
            isSearchVisible = it.getBoolean(R.styleable.BaseToolbar_searchVisible, false)
        }

        setTitle(title)
        setTitleColor(titleColor)
        setBackColor(backColor)
        // The default back action exits through the Router in Koin's root scope. If Koin has not
        // been started, getOrNull returns null and the click does nothing.
        setOnBackButtonClickListener{
            GlobalContext.getOrNull()
                ?.scopeRegistry?.rootScope
                ?.get<Router>()?.exit()
        }

        setBackButtonVisible(isBackButtonVisible)
        setSearchVisible(isSearchVisible)

        // Clearing the text is the default action for the end icon.
        // setInputDrawableEndClickListener replaces it.
        findViewById<AppCompatImageView>(R.id.search_clear).setOnClickListener {
            vSearch.text?.clear()
        }
    }

    /**
     * The start margin depends on whether the back button is shown. For example, with the button
     * visible the title and search field get 0 dp, and with it hidden they get 16 dp converted to
     * px.
     */
    fun setBackButtonVisible(backButtonVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.back).visibility = if (backButtonVisible) View.VISIBLE else View.GONE

        // Start margin in dp: none next to the back button, 16 without it
        val offset = backButtonVisible.thenTake { 0 } ?: 16

        findViewById<TextView>(R.id.title).setMargins(offset.toPx(context), 0, 0, 0)
        findViewById<AppCompatEditText>(R.id.search).setMargins(offset.toPx(context), 0, 0, 0)
    }

    fun setBackColor(@ColorInt color: Int) {
        // Wraps the single colour in a state list with one enabled-state entry so it can be used
        // as the back icon's tint.
        val colorStateList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(color))
        findViewById<AppCompatImageView>(R.id.back).imageTintList = colorStateList
    }

    fun setTitleColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.title).setTextColor(color)
    }

    fun setOnBackButtonClickListener(onClick: (View) -> Unit) {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener(onClick)
    }

    fun setTitle(titleText: String) {
        findViewById<TextView>(R.id.title).text = titleText
    }

    fun setTitle(@StringRes titleRes: Int) {
        findViewById<TextView>(R.id.title).setText(titleRes)
    }

    /**
     * This only shows or hides the icon that opens search. It does not change whether search is
     * open.
     */
    fun setSearchVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.search_open).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Opening search also makes the back button visible, whatever setBackButtonVisible chose
     * earlier. Closing it hides the back button.
     */
    fun setSearchOpen(isOpen: Boolean) {
        if (isOpen) {
            listSearchOpen.forEach(View::gone)
            listSearchClose.forEach(View::visible)
        }
        else {
            listSearchOpen.forEach(View::visible)
            listSearchClose.forEach(View::gone)
        }
    }

    fun setOnSearchClickListener(onClick: (View) -> Unit) {
        findViewById<AppCompatImageView>(R.id.search_open).setOnClickListener(onClick)
    }

    fun setInputDrawableEndRes(@DrawableRes resId: Int) {
        findViewById<AppCompatImageView>(R.id.search_clear).setImageResource(resId)
    }

    fun setInputDrawableEndClickListener(onClick: (View) -> Unit) {
        findViewById<AppCompatImageView>(R.id.search_clear).setOnClickListener(onClick)
    }

    /**
     * The cursor is moved to the end of the new text. The keyboard opens only for non-empty text.
     */
    fun setSearchText(text: String) {
        findViewById<AppCompatEditText>(R.id.search).setText(text)
        findViewById<AppCompatEditText>(R.id.search).setSelection(text.length)

        if (text.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.search).openKeyboard()
        }
    }
}
