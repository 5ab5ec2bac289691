/*
 * Turns a time of day into text using the default time format from DateUtils for the app context,
 * with the formatter's zone set to UTC.
 */
package ru.cyvatix.screen.ticket.feature.schedule

import android.app.Application
import cyvatix.common.date.legacy.DateUtils
import java.util.TimeZone
import org.threeten.bp.LocalTime

internal class ScheduleTimeFormatter(
    private val application: Application,
) {

    fun format(time: LocalTime): String {
        val dateFormat = DateUtils.getDefaultTimeFormat(application.applicationContext)
        // The zone is set on a new formatter on each call, so the UTC setting does not leak
        // between calls.
        dateFormat.timeZone = TimeZone.getTimeZone("Etc/UTC")
        return dateFormat.format(DateUtils.getAmPmTime(time.hour, time.minute))
    }
}
