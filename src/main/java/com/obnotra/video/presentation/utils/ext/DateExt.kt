/*
 * Formats dates for display: toDateFormat gives a compact elapsed time in the largest unit that
 * fits, toDateAgoFormat gives "Today", a day count or a calendar date, and getDaysBetween supplies
 * that day count.
 */
package com.obnotra.video.presentation.utils.ext

import com.bridatia.pack.presentation.util.isCurrentYear
import com.bridatia.pack.presentation.util.isToday
import com.bridatia.pack.presentation.util.minusDays
import com.bridatia.pack.presentation.util.setZeroTime
import com.bridatia.pack.presentation.util.toStringDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun Date.toDateFormat(): String {
    val now = Date()
    // mutableMapOf keeps insertion order, so units are tried from largest to smallest and the
    // first nonzero one wins: 90 minutes gives 1h, not 90m.
    val timeUnits: MutableMap<String, Long> = mutableMapOf()
    timeUnits["w"] = TimeUnit.DAYS.toMillis(7)
    timeUnits["d"] = TimeUnit.DAYS.toMillis(1)
    timeUnits["h"] = TimeUnit.HOURS.toMillis(1)
    timeUnits["m"] = TimeUnit.MINUTES.toMillis(1)
    timeUnits["s"] = TimeUnit.SECONDS.toMillis(1)

    val duration = now.time - this.time

    val sb = StringBuilder()
    for ((key, value) in timeUnits) {
        val count = duration / value
        if (count > 0) {
            sb.append(count).append(key)
            break
        }
    }

    // A future date makes duration negative, so no unit matches and the result is 0s.
    return if ("" == sb.toString()) "0s" else sb.toString()
}

fun Date.toDateAgoFormat(): String {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = this

    val curCalendarForSub: Calendar = Calendar.getInstance()
    val subCalendar = curCalendarForSub.minusDays(2).setZeroTime()

    return if (calendar.isToday()) {
        "Today"
    } else if (calendar.after(subCalendar)) {
        // getDaysBetween is negative here, so a date 30 hours after subCalendar truncates to -1
        // and gives "1 day ago".
        val days = 2 + calendar.getDaysBetween(subCalendar)
        if (days == 0) "Today"
        else
            "$days day ago"
    } else if (calendar.isCurrentYear()) {
        calendar.time.toStringDate(format = "d MMM", timeZone = TimeZone.getDefault())
    } else {
        calendar.time.toStringDate(format = "d MMM yyyy", timeZone = TimeZone.getDefault())
    }
}

fun Calendar.getDaysBetween(date: Calendar): Int {
    val diff = date.time.time - time.time
    return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
}
