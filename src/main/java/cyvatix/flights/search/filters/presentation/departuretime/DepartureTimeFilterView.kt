/*
 * A departure-time filter widget that edits a TimeFilterParams range on the filter of a
 * DepartureTimeFilterItem, using a two-thumb slider and morning/day/evening preset buttons.
 * setData subscribes to the filter's observe stream, and each emission redraws the view through
 * fillView. fillView takes the slider boundary and the enabled buttons from initialParams, then
 * shows the current params. Slider moves and button clicks write back to filter.params. Times
 * travel through the slider as whole minutes of the day, and edits reach the filter only after
 * setData has supplied data.
 */
package cyvatix.flights.search.filters.presentation.departuretime

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cyvatix.common.date.legacy.DateUtils
import cyvatix.common.filters.base.Filter
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.flights.search.filters.domain.filters.params.TimeFilterParams
import cyvatix.flights.search.filters.impl.R
import cyvatix.flights.search.filters.presentation.FiltersListItem.DepartureTimeFilterItem
import cyvatix.library.view.Slider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.android.synthetic.main.view_filter_departure_time.view.*

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

class DepartureTimeFilterView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Slider.OnValuesChangedListener {

    /**
     * Null before setData and after dispose. Every handler goes through it, so interaction without
     * data only changes the widgets.
     */
    private var data: DepartureTimeFilterItem? = null
    /**
     * Replaced on each setData call; dispose cancels the previous subscription before a new one
     * starts.
     */
    private var disposable = Disposables.empty()

    /**
     * Set in init, then narrowed to the filter's initial range by calculateDayTimeParams. Only day
     * stays fixed. selectTimeRange matches clicks against these with ==.
     */
    private lateinit var morning: TimeFilterParams
    private lateinit var day: TimeFilterParams
    private lateinit var evening: TimeFilterParams
    private lateinit var allDay: TimeFilterParams

    /**
     * Built once from the device's default time pattern, so setText formats with the pattern in
     * force at construction.
     */
    private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern(DateUtils.getDefaultTimeFormat(context).toLocalizedPattern(), Locale.getDefault())
    private var currentMin = 0.0
    private var currentMax = 0.0

    init {
        morning = TimeFilterParams(MORNING_START, MORNING_END)
        day = TimeFilterParams(DAY_START, DAY_END)
        evening = TimeFilterParams(EVENING_START, EVENING_END)
        allDay = TimeFilterParams(MORNING_START, EVENING_END)
        inflate(context, R.layout.view_filter_departure_time, this)
    }

    var listener: Listener? = null

    /**
     * Each click compares the button's current selection: a selected button passes allDay, so
     * clicking it again clears the preset through reset.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        btnMorning.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                selectTimeRange(if (btnMorning.isSelected) allDay else morning)
            }
        })
        btnDay.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                selectTimeRange(if (btnDay.isSelected) allDay else day)
            }
        })
        btnEvening.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                selectTimeRange(if (btnEvening.isSelected) allDay else evening)
            }
        })
        filterTag.setOnResetButtonClickListener {
            reset()
        }
        slider.setOnValuesChangedListener(this)
        slider.isSingleThumb = false
    }

    /**
     * Cascades to the child controls. fillView calls this before setBoundaryRange, so the
     * boundary-based disabling in setDisabledButtons overrides the enabling done here.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        filterTag.isActivated = enabled
        tvTitle.isEnabled = enabled
        slider.isEnabled = enabled
        btnMorning.isEnabled = enabled
        btnDay.isEnabled = enabled
        btnEvening.isEnabled = enabled
    }

    /**
     * Values are minutes of the day, so 480f becomes 08:00. The tag counts as active when there is
     * no data or no initial range.
     */
    override fun onValuesChanged(slider: Slider, valueFrom: Float, valueTo: Float) {
        val minTime = valueFrom.toLocalTime()
        val maxTime = valueTo.toLocalTime()
        setText(minTime, maxTime)
        // The tag stays active unless the range equals the initial one
        val isActive = data?.filter?.let { filter ->
            val params = filter.initialParams
            params?.let { p -> (valueFrom != p.start.toFloat()) || (valueTo != p.endInclusive.toFloat()) } ?: true
        } ?: true

        filterTag.isActivated = isActive
        // While the thumb is held, only the label and tag change. params are written only when the
        // slider is not pressed.
        if (!slider.isPressed) {
            data?.filter?.let { timeFilter ->
                timeFilter.params = timeFilter.initialParams!!.copy(
                        valueFrom.toLocalTime(), valueTo.toLocalTime()
                )
            }
        }
    }

    /**
     * dispose runs first so the old stream stops feeding this view. Work is subscribed on the
     * computation scheduler and delivered on the main thread. Errors are logged, not rethrown.
     */
    fun setData(data: DepartureTimeFilterItem) {
        dispose()
        this.data = data
        disposable = data.filter.observe()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fillView() }, Timber::e)
    }

    /**
     * Boundaries go before values: setBoundaryRange recomputes the presets that selectButtons
     * compares against.
     */
    fun fillView() {
        data?.filter?.let { filter ->
            isEnabled = (filter.state == Filter.State.AVAILABLE)
            filterTag.isActivated = filter.isEnabled
            filter.initialParams?.let { range ->
                setBoundaryRange(range)
            }
            filter.params?.let { params ->
                showFilterValues(params)
            }
        }
    }

    /**
     * Branches are checked in order, so equal presets resolve to the first. With an initial range
     * of 00:00–12:00, morning and allDay are equal and a toggle-off click lands in the morning
     * branch. A range matching no preset still reaches filter.params, but no button is selected.
     */
    fun selectTimeRange(params: TimeFilterParams) {
        filterTag.isActivated = true
        when (params) {
            morning -> {
                selectMorningBtn()
                data?.let { dataItem ->
                    listener?.departureIntervalSelected(dataItem.segment, "morning")
                }
            }
            day -> {
                selectDayBtn()
                data?.let { dataItem ->
                    listener?.departureIntervalSelected(dataItem.segment, "day")
                }
            }
            evening -> {
                selectEveningBtn()
                data?.let { dataItem ->
                    listener?.departureIntervalSelected(dataItem.segment, "evening")
                }
            }
            // Returns early so filter.params comes from the filter's own reset, not from allDay.
            allDay -> {
                reset()
                data?.let { dataItem ->
                    listener?.departureIntervalSelected(dataItem.segment,null)
                }
                return
            }
        }
        data?.filter?.let { filter ->
            filter.params = params
        }
    }

    fun selectMorningBtn() {
        btnMorning.isSelected = true
        btnDay.isSelected = false
        btnEvening.isSelected = false
    }

    fun selectDayBtn() {
        btnMorning.isSelected = false
        btnDay.isSelected = true
        btnEvening.isSelected = false
    }

    fun selectEveningBtn() {
        btnMorning.isSelected = false
        btnDay.isSelected = false
        btnEvening.isSelected = true
    }

    fun deselectAllButtons() {
        btnMorning.isSelected = false
        btnDay.isSelected = false
        btnEvening.isSelected = false
    }

    fun showFilterValues(params: TimeFilterParams) {
        val minTime = params.start.toFloat()
        val maxTime = params.endInclusive.toFloat()
        slider.setValue(minTime, maxTime)
        currentMax = maxTime.toDouble()
        currentMin = minTime.toDouble()
        selectButtons(params)
        setText(params.start, params.endInclusive)
    }

    /**
     * With morning at 00:00–12:00, params of 00:00–12:00 select morning, while 06:00–12:00 fails
     * the start test and clears all buttons. Evening accepts any end at or after its own end.
     */
    fun selectButtons(params: TimeFilterParams) {
        when {
            ((params.start <= morning.start) && (params.endInclusive == morning.endInclusive)) ->
                selectMorningBtn()
            ((params.start == evening.start) && (params.endInclusive >= evening.endInclusive)) ->
                selectEveningBtn()
            (params == day) ->
                selectDayBtn()
            else ->
                deselectAllButtons()
        }
    }

    /**
     * Falls back to allDay when params is null after the reset. The buttons and tag are cleared
     * even when there is no data.
     */
    fun reset() {
        data?.filter?.let {
            it.reset()
            showFilterValues(it.params ?: allDay)
        }
        deselectAllButtons()
        filterTag.isActivated = false
    }

    /**
     * Dropping data keeps late events from writing into a filter that is no longer shown.
     */
    fun dispose() {
        data = null
        disposable.dispose()
    }

    /**
     * Also refreshes the slider's accessibility text, which reads the tag text just set.
     */
    fun setText(min: LocalTime, max: LocalTime) {
        val minText = timeFormat.format(min)
        val maxText = timeFormat.format(max)
        filterTag.setText(resources.getString(R.string.filters_format_time_range, minText, maxText))
        setTalkBackDescription()
    }

    private fun setBoundaryRange(range: TimeFilterParams) {
        slider.setBoundary(range.start.toFloat(), range.endInclusive.toFloat())
        setDisabledButtons(range.start, range.endInclusive)
        calculateDayTimeParams(range)
    }

    fun setTalkBackDescription() {
        slider.contentDescription = resources.getString(R.string.talk_back_seekbar, "${tvTitle.text} ${filterTag.text}")
    }

    // Whole minutes of the day
    fun LocalTime.toFloat(): Float {
        return (toSecondOfDay() / 60).toFloat()
    }

    /**
     * Inverse of toFloat; the fraction is dropped, so 1439.7f gives 23:59. LocalTime.ofSecondOfDay
     * throws for values at or beyond 1440.
     */
    fun Float.toLocalTime(): LocalTime {
        return LocalTime.ofSecondOfDay(toLong() * 60)
    }

    /**
     * For a range of 05:30–22:00 this gives morning 05:30–12:00, evening 18:00–22:00 and allDay
     * 05:30–22:00; day stays 12:00–18:00.
     */
    fun calculateDayTimeParams(range: TimeFilterParams) {
        morning = TimeFilterParams(range.start, MORNING_END)
        evening = TimeFilterParams(EVENING_START, range.endInclusive)
        allDay = TimeFilterParams(range.start, range.endInclusive)
    }

    /**
     * A button is enabled when its window overlaps the range, endpoints included. For 13:00–17:00,
     * morning is off because 13:00 is after 12:00, and evening is off because 17:00 is before
     * 18:00.
     */
    fun setDisabledButtons(min: LocalTime, max: LocalTime) {
        btnMorning.isEnabled = (min.compareTo(MORNING_END) <= 0) && (max.compareTo(MORNING_START) >= 0)
        btnDay.isEnabled = (min.compareTo(DAY_END) <= 0) && (max.compareTo(DAY_START) >= 0)
        btnEvening.isEnabled = (min.compareTo(EVENING_END) <= 0) && (max.compareTo(EVENING_START) >= 0)
        // A button left as the only enabled one is disabled too
        if (!btnDay.isEnabled && !btnEvening.isEnabled) btnMorning.isEnabled = false
        // Checks run in sequence on the updated states. In the 13:00–17:00 case, day is the lone
        // enabled button and is disabled here, leaving all three off.
        if (!btnMorning.isEnabled && !btnEvening.isEnabled) btnDay.isEnabled = false
        if (!btnDay.isEnabled && !btnMorning.isEnabled) btnEvening.isEnabled = false
    }

    /**
     * tag is "morning", "day" or "evening", or null when the preset is cleared. segment comes from
     * the data item.
     */
    interface Listener {
        fun departureIntervalSelected(segment: Int, tag: String?)
    }

    companion object {
        /**
         * Adjacent presets share endpoints. EVENING_END is 23:59, the last whole minute and slider
         * value 1439.
         */
        val MORNING_START: LocalTime = LocalTime.of(0, 0)
        val MORNING_END: LocalTime = LocalTime.of(12, 0)
        val DAY_START: LocalTime = MORNING_END
        val DAY_END: LocalTime = LocalTime.of(18, 0)
        val EVENING_START: LocalTime = DAY_END
        val EVENING_END: LocalTime = LocalTime.of(23, 59)
    }
}
