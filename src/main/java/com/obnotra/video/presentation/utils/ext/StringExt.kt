/*
 * Provides text helpers for colouring part of a string, shortening text, adding an alpha byte to a
 * hex colour string, and checking blank or email input. toSpan gets the Android Context from
 * Koin's global container, so Koin must be started before it runs.
 */
package com.obnotra.video.presentation.utils.ext

import android.content.Context
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorRes
import androidx.annotation.Nullable

import com.bridatia.pack.presentation.ext.getColorCompat
import com.obnotra.video.presentation.utils.SpanBuilder

import java.util.regex.Pattern

import org.koin.core.context.GlobalContext

fun String.toSpan(@ColorRes color: Int, @Nullable text: String? = null): CharSequence {
    val context: Context = GlobalContext.get().get()
    val span: SpanBuilder = SpanBuilder()
    // Appends the receiver's text before the first occurrence of text: "Hello world".toSpan(c,
    // "world") gives plain "Hello " then coloured "world". If text is absent, the whole receiver
    // comes first, and anything after text is dropped.
    text?.let { span.append(split(it).firstOrNull()) }
    span.pushSpan(ForegroundColorSpan(context.getColorCompat(color)))
    span.append(text ?: this)
    span.popSpan()
    return span.build()
}

fun CharSequence.ellipsize(maxLength: Int): CharSequence {
    // "abcdef".ellipsize(3) gives "abc...", so a shortened result is maxLength + 3 long and a
    // plain String. A negative maxLength makes take throw.
    return if (length > maxLength) take(maxLength).toString() + "..." else this
}

// Inserts an alpha byte for the given opacity percent right after the leading '#'
fun String.toTransparentColor(opacityPercent: Int): String {
    val hex: String = when (opacityPercent) {
        1 -> "03"
        2 -> "05"
        3 -> "08"
        4 -> "0A"
        5 -> "0D"
        6 -> "0F"
        7 -> "12"
        8 -> "14"
        9 -> "17"
        10 -> "1A"
        11 -> "1C"
        12 -> "1F"
        13 -> "21"
        14 -> "24"
        15 -> "26"
        16 -> "29"
        17 -> "2B"
        18 -> "2E"
        19 -> "30"
        20 -> "33"
        21 -> "36"
        22 -> "38"
        23 -> "3B"
        24 -> "3D"
        25 -> "40"
        26 -> "42"
        27 -> "45"
        28 -> "47"
        29 -> "4A"
        30 -> "4D"
        31 -> "4F"
        32 -> "52"
        33 -> "54"
        34 -> "57"
        35 -> "59"
        36 -> "5C"
        37 -> "5E"
        38 -> "61"
        39 -> "63"
        40 -> "66"
        41 -> "69"
        42 -> "6B"
        43 -> "6E"
        44 -> "70"
        45 -> "73"
        46 -> "75"
        47 -> "78"
        48 -> "7A"
        49 -> "7D"
        50 -> "80"
        51 -> "82"
        52 -> "85"
        53 -> "87"
        54 -> "8A"
        55 -> "8C"
        56 -> "8F"
        57 -> "91"
        58 -> "94"
        59 -> "96"
        60 -> "99"
        61 -> "9C"
        62 -> "9E"
        63 -> "A1"
        64 -> "A3"
        65 -> "A6"
        66 -> "A8"
        67 -> "AB"
        68 -> "AD"
        69 -> "B0"
        70 -> "B3"
        71 -> "B5"
        72 -> "B8"
        73 -> "BA"
        74 -> "BD"
        75 -> "BF"
        76 -> "C2"
        77 -> "C4"
        78 -> "C7"
        79 -> "C9"
        80 -> "CC"
        81 -> "CF"
        82 -> "D1"
        83 -> "D4"
        84 -> "D6"
        85 -> "D9"
        86 -> "DB"
        87 -> "DE"
        88 -> "E0"
        89 -> "E3"
        90 -> "E6"
        91 -> "E8"
        92 -> "EB"
        93 -> "ED"
        94 -> "F0"
        95 -> "F2"
        96 -> "F5"
        97 -> "F7"
        98 -> "FA"
        99 -> "FC"
        100 -> "FF"
        else -> "00"
    }

    // Drops the first character, taken to be '#', so "#123456" with opacity 0 becomes "#00123456".
    // Any percent outside 1 to 100 gets "00", and an empty string throws.
    return StringBuilder().append("#")
            .append(hex)
            .append(substring(1))
            .toString()
}

/**
 * True for null, empty or whitespace-only strings.
 */
fun String?.isNullOrEmptyOrBlank(): Boolean = this.isNullOrEmpty() || this.isNullOrBlank()

fun String?.isNotNullOrEmptyOrBlank(): Boolean = !isNullOrEmptyOrBlank()

/**
 * Needs word characters, dots or hyphens before @, one or more dot-ended domain labels, then 2 to
 * 8 letters in either case.
 */
fun String.isEmailValid(): Boolean = Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,8}\$", Pattern.CASE_INSENSITIVE).matcher(this).matches()
