/*
 * Shortens a number to at most one decimal plus a magnitude suffix, and returns null if formatting
 * throws.
 */
package com.obnotra.video.presentation.utils.ext

import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.pow

fun Number.toNumberFormat(): String? {
    var value: String?
    try {
        val number = this.toDouble()
        if (number <= 0) return "0"
        val suffix = " KMGTPEZY"
        val formatter: NumberFormat = DecimalFormat("#,###.#")
        // power / 3 * 3 picks the suffix group: 1,234,567 has power 6, divides to 1.234567 and
        // becomes "1.2M"; below 1000, index 0 appends a space.
        var power = StrictMath.log10(number).toInt()
        // A quotient that rounds up to 1000 takes the next suffix: 999,970 gives "1M", not "1.000K".
        if (number / 10.0.pow((power / 3 * 3).toDouble()) >= 999.95) power += 3
        val formattedNumber = number / 10.0.pow((power / 3 * 3).toDouble())
        value = formatter.format(formattedNumber) + suffix[power / 3]
        // Results longer than four characters lose their decimals: 12,345 formats as "12.3K" and
        // ends as "12K".
        value = if (value.length > 4) "\\.[0-9]+".toRegex().replace(value, "")
            .replace(",", ".") else value.replace(",", ".")
        return value
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
