/*
 * Wraps whatever a builder block appends in a size, image or typeface span, and returns the same
 * builder for chaining. Each helper records the length before the block and spans from there to
 * the new end, so calls can be nested.
 */
package com.obnotra.video.presentation.utils.ext

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.text.style.TypefaceSpan

import com.obnotra.video.presentation.custom.CustomTypefaceSpan

inline fun SpannableStringBuilder.size(size: Int, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    val span: AbsoluteSizeSpan = AbsoluteSizeSpan(size)
    val start: Int = length
    builderAction.invoke(this)
    // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, but not text at its end.
    // An empty block leaves a zero-length span.
    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

inline fun SpannableStringBuilder.icon(icon: Drawable, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    val span: ImageSpan = ImageSpan(icon)
    val start: Int = length
    builderAction.invoke(this)
    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

inline fun SpannableStringBuilder.font(typeface: Typeface, builderAction: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    // TypefaceSpan accepts a Typeface only from API 28, so older devices use CustomTypefaceSpan.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val span: TypefaceSpan = TypefaceSpan(typeface)
        val start: Int = length
        builderAction.invoke(this)
        setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    } else {
        val span: CustomTypefaceSpan = CustomTypefaceSpan(typeface)
        val start: Int = length
        builderAction.invoke(this)
        setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this
}
