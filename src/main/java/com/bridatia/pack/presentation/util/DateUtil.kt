package com.bridatia.pack.presentation.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses in the default time zone; null when the string does not fit pattern.
 */
fun String.toDate(pattern: String): Date? =
    try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
    } catch (e: ParseException) {
        null
    }

fun Date.toStringDate(format: String, timeZone: TimeZone = TimeZone.getDefault()): String =
    SimpleDateFormat(format, Locale.getDefault())
        .apply { this.timeZone = timeZone }
        .format(this)

/**
 * A new calendar in the default time zone, set to this date.
 */
fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }

/**
 * The calendar helpers below change the calendar they are given; the extensions return it for
 * chaining.
 */
fun Calendar.plusDays(days: Int): Calendar = apply { add(Calendar.DAY_OF_MONTH, days) }

fun Calendar.minusDays(days: Int): Calendar = apply { add(Calendar.DAY_OF_MONTH, -days) }

fun plusHours(calendar: Calendar, hours: Int) {
    calendar.add(Calendar.HOUR_OF_DAY, hours)
}

/**
 * Moves the calendar to the start (00:00:00.000) of its day.
 */
fun Calendar.setZeroTime(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Compared with the current date in this calendar's time zone.
 */
fun Calendar.isToday(): Boolean {
    val now = Calendar.getInstance(timeZone)
    return get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

fun Calendar.isCurrentYear(): Boolean =
    get(Calendar.YEAR) == Calendar.getInstance(timeZone).get(Calendar.YEAR)

fun minute(calendar: Calendar): Int = calendar.get(Calendar.MINUTE)

fun setMinute(calendar: Calendar, minute: Int) {
    calendar.set(Calendar.MINUTE, minute)
}
