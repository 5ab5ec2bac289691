package cyvatix.flights.search.filters

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.common.filters.base.CheckFilter
import cyvatix.common.filters.base.FilterGroup
import cyvatix.common.filters.base.FilterWithParams
import cyvatix.flights.search.filters.domain.FlightSearchFilters.SegmentAirports
import cyvatix.flights.search.filters.domain.filters.params.TimeFilterParams
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem
import cyvatix.flights.search.filters.presentation.agencies.picker.adapter.AgencyFilterDelegate
import cyvatix.flights.search.filters.presentation.aircrafts.picker.adapter.AircraftFilterDelegate
import cyvatix.flights.search.filters.presentation.airlines.picker.adapter.AirlineFilterDelegate
import cyvatix.flights.search.filters.presentation.airlines.picker.adapter.AllianceFilterDelegate
import cyvatix.flights.search.filters.presentation.airlines.picker.adapter.SelectLowcostersDelegate
import cyvatix.flights.search.filters.presentation.airports.picker.AirportFiltersPickerFragment
import cyvatix.flights.search.filters.presentation.departuretime.DepartureTimeFilterView
import cyvatix.library.view.FilterTag
import cyvatix.library.view.Slider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalTime
import ru.cyvatix.di.AppComponent
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FlightFiltersTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val root = FrameLayout(activity)

    /** Past the 500 ms that a monkey-safe click ignores repeats for. */
    private fun later() = ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick().also { later() }
    private fun time(h: Int, m: Int = 0) = LocalTime.of(h, m)

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun departureView(filter: FilterWithParams<Any, TimeFilterParams>, picked: MutableList<String?>): View {
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        activity.setContentView(root)
        return DepartureTimeFilterView(activity).apply {
            root.addView(this)
            listener = object : DepartureTimeFilterView.Listener {
                override fun departureIntervalSelected(segment: Int, tag: String?) { picked += "$segment $tag" }
            }
            setData(FiltersListItem.DepartureTimeFilterItem(filter, 1))
            later()
        }
    }

    @Test
    fun departureTimeFollowsItsFilterPresetsAndSlider() {
        val filter = FilterWithParams<Any, TimeFilterParams>(TimeFilterParams(time(6), time(23)))
        val picked = mutableListOf<String?>()
        val view = departureView(filter, picked)
        val tag = view.findViewById<FilterTag>(R.id.filterTag)!!
        assertEquals("6:00 AM – 11:00 PM", tag.text.toString())
        assertFalse(tag.isActivated)

        view.click(R.id.btnMorning)
        assertEquals(TimeFilterParams(time(6), time(12)), filter.params)
        assertEquals("6:00 AM – 12:00 PM", tag.text.toString())
        assertTrue(tag.isActivated && view.findViewById<View>(R.id.btnMorning)!!.isSelected)
        view.click(R.id.btnEvening)
        assertEquals(TimeFilterParams(time(18), time(23)), filter.params)
        view.click(R.id.btnEvening)
        assertEquals(TimeFilterParams(time(6), time(23)), filter.params)
        assertEquals(listOf("1 morning", "1 evening", "1 null"), picked)

        val slider = view.findViewById<Slider>(R.id.slider)!!
        fun touch(action: Int, x: Float) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5f, 0))
        touch(MotionEvent.ACTION_DOWN, slider.width - 1f)
        touch(MotionEvent.ACTION_MOVE, slider.width / 2f)
        later()
        assertEquals(TimeFilterParams(time(6), time(23)), filter.params)
        assertTrue(tag.isActivated)
        touch(MotionEvent.ACTION_UP, slider.width / 2f)
        later()
        assertTrue(filter.params!!.endInclusive < time(23))

        tag.performCloseIconClick()
        later()
        assertEquals(TimeFilterParams(time(6), time(23)), filter.params)
        assertFalse(tag.isActivated)
    }

    @Test
    fun presetsOutsideTheRangeAreDisabled() {
        val view = departureView(FilterWithParams(TimeFilterParams(time(13), time(17))), mutableListOf())
        assertEquals(listOf(false, false, false),
            listOf(R.id.btnMorning, R.id.btnDay, R.id.btnEvening).map { view.findViewById<View>(it)!!.isEnabled })
        val late = departureView(FilterWithParams(TimeFilterParams(time(10), time(20))), mutableListOf())
        assertEquals(listOf(true, true, true),
            listOf(R.id.btnMorning, R.id.btnDay, R.id.btnEvening).map { late.findViewById<View>(it)!!.isEnabled })
    }

    @Test
    fun pickerRowsFollowTheirFiltersAndTheLowCostRowSetsItsGroup() {
        val calls = mutableListOf<String>()
        val callback = object : FilterCheckCallback {
            override fun filterChecked(filter: CheckFilter<*>, checked: Boolean) { calls += "${filter.title} $checked" }
        }
        val lowCost = listOf(CheckFilter<Any>("Pobeda"), CheckFilter<Any>("Wizz").apply { isEnabled = false })
        val items = listOf(
            FiltersListItem.AgencyFilterItem(CheckFilter<Any>("OneTwoTrip")),
            FiltersListItem.AircraftFilterItem(CheckFilter<Any>("A320").apply { isEnabled = false }),
            FiltersListItem.AirlineFilterItem(CheckFilter<Any>("Aeroflot")),
            FiltersListItem.AllianceFilterItem(CheckFilter<Any>("SkyTeam")),
            FiltersListItem.SelectLowcostersItem(FilterGroup<Any, CheckFilter<Any>>(lowCost)),
            FiltersListItem.SelectLowcostersItem(FilterGroup<Any, CheckFilter<Any>>(emptyList()))
        )
        val group = (items[4] as FiltersListItem.SelectLowcostersItem).group
        val adapter = ListDelegationAdapter<List<FiltersListItem>>(AgencyFilterDelegate(callback),
            AircraftFilterDelegate(callback), AirlineFilterDelegate(callback), AllianceFilterDelegate(callback),
            SelectLowcostersDelegate(SelectLowcostersDelegate.GroupCallback(group)))
        adapter.items = items
        val rows = items.indices.map { adapter.createViewHolder(root, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
        fun boxes() = rows.map { it.findViewById<CheckBox>(R.id.checkBox)!!.isChecked }
        assertEquals(listOf(true, false, true, true, false, true), boxes())

        rows[1].performClick()
        assertEquals(listOf("A320 true"), calls)
        rows[4].performClick()
        assertEquals(listOf(true, true), lowCost.map { it.isEnabled })
        later()
        rows[4].performClick()
        assertEquals(listOf(false, false), lowCost.map { it.isEnabled })
        assertFalse(boxes()[4])
    }

    @Test
    fun airportPickerChangesTheSegmentsAirportsAndKeepsThemOnApply() {
        val departure = CheckFilter<Any>("Sheremetyevo")
        val arrival = CheckFilter<Any>("Pulkovo")
        AppComponent.get().flightSearchFilters().segmentAirports =
            listOf(SegmentAirports(emptyList(), emptyList()), SegmentAirports(listOf(departure), listOf(arrival)))
        fun open(): RecyclerView {
            AppComponent.get().appRouter().openScreen(AirportFiltersPickerFragment.create(1))
            later()
            return activity.findViewById(R.id.rlFiltersList)!!
        }
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.main_container) is AirportFiltersPickerFragment

        val list = open()
        assertEquals("Airports", activity.title)
        assertEquals(2, list.childCount)
        list.getChildAt(0).performClick()
        assertFalse(departure.isEnabled)
        activity.onBackPressed()
        later()
        assertTrue(departure.isEnabled)
        assertFalse(shown())

        open().getChildAt(1).performClick()
        activity.findViewById<View>(R.id.btnApply)!!.performClick()
        later()
        assertFalse(arrival.isEnabled)
        assertFalse(shown())
    }
}
