package cyvatix.common.date.legacy

import android.content.Context
import android.text.format.DateFormat
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /** Re-formats [date] from the [from] pattern to the [to] pattern with its dots removed; null when it doesn't parse. */
    @JvmStatic
    fun convertDateFromToWithoutDot(date: String?, from: String, to: String): String? {
        if (date == null) return null
        return try {
            SimpleDateFormat(from, Locale.US).parse(date)?.let { SimpleDateFormat(to, Locale.getDefault()).format(it).replace(".", "") }
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun getFormatSymbolsShort(context: Context): DateFormatSymbols =
        DateFormatSymbols.getInstance(context.resources.configuration.locales[0])

    /** The device's time format: "HH:mm" for 24-hour clocks, else "h:mm a". */
    @JvmStatic
    fun getDefaultTimeFormat(context: Context): SimpleDateFormat =
        SimpleDateFormat(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", Locale.getDefault())

    /** A date whose time of day is [hour]:[minute] in UTC (format it with a UTC formatter). */
    @JvmStatic
    fun getAmPmTime(hour: Int, minute: Int): Date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }.time
}
