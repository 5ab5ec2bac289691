/*
 * Draws one week as a row: a direction icon followed by seven short day names, starting at the
 * locale's first day of the week. The constructor builds the row once. setData dims every day,
 * brightens the weekdays of the given dates, and then picks or hides the icon; it resets the
 * dimming on each call, so it can be called again. getViewForDate maps a date to its day view with
 * the same first-day offset the constructor used, and it relies on the icon being child 0.
 */
package ru.cyvatix.screen.searching.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cyvatix.common.date.legacy.DateUtils
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import ru.cyvatix.base.R

class DirectFlightsWeekView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var container: LinearLayout
    private lateinit var icon: ImageView

    init {
        container = createContainer()
        addView(container)
        icon = createDirectionImageView()
        container.addView(icon)

        val locale = Locale.getDefault()
        val calendar = Calendar.getInstance(locale)
        val dayNameDateFormat = SimpleDateFormat(context.getString(R.string.format_day_name), locale)
        // Chinese locales get the symbols built below, while every other locale takes DateUtils'
        // short symbols; the pattern from format_day_name decides which of them appear.
        if (locale.language == "zh") {
            dayNameDateFormat.dateFormatSymbols = getFormatSymbolsShortForZhLocale(context)
        } else {
            dayNameDateFormat.dateFormatSymbols = DateUtils.getFormatSymbolsShort(context)
        }
        val baseDayOfWeek = calendar.firstDayOfWeek
        // After this loop, child i+1 of the container is the day i positions after the first
        // weekday, which is the layout getViewForDate reads back.
        for (i in 0..6) {
            val day = getDayOfWeek(baseDayOfWeek, i)
            calendar.set(Calendar.DAY_OF_WEEK, day)
            container.addView(createDayView(dayNameDateFormat.format(calendar.time), i))
        }
    }

    private fun createDayView(name: String, pos: Int): TextView {
        val dayView = LayoutInflater.from(container.context)
            .inflate(R.layout.direct_flight_day_view, container, false) as TextView
        dayView.text = name
        // Only the first day has no left margin, so spacing falls between days.
        if (pos > 0) {
            val marginLayoutParams = dayView.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.week_day_left_margin)
            dayView.requestLayout()
        }
        return dayView
    }

    private fun getFormatSymbolsShortForZhLocale(context: Context): DateFormatSymbols {
        val symbols = DateFormatSymbols(Locale.getDefault())
        // The weekday array below is indexed by Calendar's DAY_OF_WEEK values, which start at
        // SUNDAY = 1, so element 0 stays empty.
        symbols.shortMonths = context.resources.getStringArray(R.array.months_short_3)

        // short weekdays: "日", "一", "二", "三", "四", "五", "六"
        symbols.shortWeekdays = arrayOf("", "\u65E5", "\u4E00", "\u4E8C", "\u4E09", "\u56DB", "\u4E94", "\u516D")

        return symbols
    }

    fun setData(dates: List<Date>, direction: Direction) {
        // Starts at 1 to skip the icon. An alpha of 0.3 marks a day without direct flights, and an
        // empty list leaves all seven days dimmed.
        for (i in 1 until container.childCount) {
            container.getChildAt(i).alpha = 0.3f
        }

        dates.forEach {
            val calendar = GregorianCalendar(Locale.getDefault())
            calendar.time = it
            getViewForDate(calendar).alpha = 1f
        }

        // Shown again here because an earlier NONE call may have hidden it.
        icon.visibility = View.VISIBLE

        when (direction) {
            DirectFlightsWeekView.Direction.DEPART -> icon.setImageResource(R.drawable.plane_depart)
            DirectFlightsWeekView.Direction.RETURN -> icon.setImageResource(R.drawable.plane_return)
            DirectFlightsWeekView.Direction.NONE -> icon.visibility = View.GONE
        }
    }

    private fun createDirectionImageView(): ImageView {
        val imageView = ImageView(context)
        // 16dp in pixels, used for both the icon size and its right gap; for example, density 2.0
        // gives 32px.
        val iconSize = (16 * resources.displayMetrics.density).toInt()
        val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        layoutParams.setMargins(0, 0, iconSize, 0)
        imageView.layoutParams = layoutParams
        return imageView
    }

    private fun createContainer(): LinearLayout {
        val container = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        container.layoutParams = layoutParams
        container.gravity = Gravity.CENTER
        container.orientation = LinearLayout.HORIZONTAL
        return container
    }

    private fun getViewForDate(calendar: Calendar): View {
        val today = Calendar.getInstance(Locale.getDefault())
        val baseDayOfWeek = today.firstDayOfWeek
        // Example: with MONDAY (2) as the first day, a Sunday date (1) gives -1, which wraps to 6
        // and returns child 7, the last day.
        var posInWeek: Int = calendar[Calendar.DAY_OF_WEEK] - baseDayOfWeek
        if (posInWeek < 0) posInWeek += 7
        // the first child is the direction icon
        return container.getChildAt(posInWeek + 1)
    }

    private fun getDayOfWeek(start: Int, pos: Int): Int {
        return start + pos
    }

    enum class Direction {
        DEPART,
        RETURN,
        NONE
    }
}
