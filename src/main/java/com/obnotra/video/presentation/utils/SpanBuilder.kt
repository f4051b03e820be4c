/*
 * Builds styled text in one SpannableStringBuilder, with a stack recording where each open span
 * started. popSpan attaches the most recently pushed span from its start to the current end. build
 * closes every span still open, then returns the builder.
 */
package com.obnotra.video.presentation.utils

import android.text.SpannableStringBuilder
import android.text.Spanned

import java.util.ArrayDeque

class SpanBuilder : Appendable {

    private val builder = SpannableStringBuilder()
    private val stack = ArrayDeque<Span>()

    fun append(string: String) = apply {
        builder.append(string)
    }

    override fun append(csq: CharSequence?): SpanBuilder {
        builder.append(csq)
        return this
    }

    override fun append(c: Char): SpanBuilder {
        builder.append(c)
        return this
    }

    override fun append(csq: CharSequence?, start: Int, end: Int): SpanBuilder {
        builder.append(csq, start, end)
        return this
    }

    fun append(number: Int): SpanBuilder {
        builder.append(number.toString())
        return this
    }

    fun pushSpan(span: Any) = apply {
        stack.addLast(Span(builder.length, span))
    }

    fun popSpan() = apply {
        // Calling this with no open span throws NoSuchElementException from ArrayDeque.
        val span = stack.removeLast()
        // Example: push at length 3, append "abc", then pop sets the span over 3..6.
        builder.setSpan(span.span, span.start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun build(): CharSequence {
        while (!stack.isEmpty()) {
            popSpan()
        }
        // Returns the live builder, so later appends through this SpanBuilder still change the
        // returned text.
        return builder
    }

    private class Span internal constructor(internal val start: Int, internal val span: Any)
}
