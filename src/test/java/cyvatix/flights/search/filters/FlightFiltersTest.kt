/*
 * Tests the flight filter widgets under Robolectric: the departure-time view, the picker rows
 * built by adapter delegates, and the airport picker screen. Views are bound straight to
 * FilterWithParams and CheckFilter objects, and the tests assert on those objects as well as on
 * the views. later() advances the main looper 600 ms after each action. In departureView, Rx
 * computation work is routed to the trampoline scheduler, and resetRx undoes that after each test.
 */
package cyvatix.flights.search.filters

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.common.filters.base.*
import cyvatix.flights.search.filters.domain.FlightSearchFilters.SegmentAirports
import cyvatix.flights.search.filters.domain.filters.params.TimeFilterParams
import cyvatix.flights.search.filters.presentation.*
import cyvatix.flights.search.filters.presentation.FiltersListItem.*
import cyvatix.flights.search.filters.presentation.agencies.picker.adapter.AgencyFilterDelegate
import cyvatix.flights.search.filters.presentation.aircrafts.picker.adapter.AircraftFilterDelegate
import cyvatix.flights.search.filters.presentation.airlines.picker.adapter.*
import cyvatix.flights.search.filters.presentation.airports.picker.AirportFiltersPickerFragment
import cyvatix.flights.search.filters.presentation.departuretime.DepartureTimeFilterView
import cyvatix.library.view.*
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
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

  /**
   * The controller is kept so airportPicker can recreate the activity; the activity getter then
   * returns the new instance.
   */
  private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
  private val activity get() = controller.get()
  /**
   * Serves as the departure view's content parent and as the parent for the adapter's view
   * holders.
   */
  private val root = FrameLayout(activity)

  // past the monkey-safe 500 ms
  private fun later() = ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
  private fun View.find(id: Int) = findViewById<View>(id)!!
  /**
   * Every click is followed by 600 ms of looper time, so consecutive clicks are not swallowed as
   * repeats.
   */
  private fun View.click(id: Int) = find(id).performClick().also { later() }
  private fun range(from: Int, to: Int) = TimeFilterParams(LocalTime.of(from, 0), LocalTime.of(to, 0))

  @After
  fun resetRx() = RxJavaPlugins.reset()

  private fun departureView(filter: FilterWithParams<Any, TimeFilterParams>, picked: MutableList<String> = mutableListOf()): View {
    // The trampoline runs computation-scheduler work at once on the calling thread, so results are
    // ready without waiting on a background thread.
    RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    activity.setContentView(root)
    return DepartureTimeFilterView(activity).apply {
      root.addView(this)
      listener = object : DepartureTimeFilterView.Listener {
        override fun departureIntervalSelected(segment: Int, tag: String?) { picked += "$segment $tag" }
      }
      // Segment 1, so each listener call is logged as "1 <tag>".
      setData(DepartureTimeFilterItem(filter, 1))
      later()
    }
  }

  @Test
  fun departureTime() {
    // 6:00–23:00 is the filter's full range; showing it leaves the tag inactive.
    val filter = FilterWithParams<Any, TimeFilterParams>(range(6, 23))
    val picked = mutableListOf<String>()
    val view = departureView(filter, picked)
    val tag = view.find(R.id.filterTag) as FilterTag
    assertEquals("6:00 AM – 11:00 PM", tag.text.toString())
    assertFalse(tag.isActivated)

    // A preset narrows the range (morning gives 6–12, evening 18–23). Tapping the selected preset
    // again restores the full range and reports a null tag.
    view.click(R.id.btnMorning)
    assertEquals(range(6, 12), filter.params)
    assertEquals("6:00 AM – 12:00 PM", tag.text.toString())
    assertTrue(tag.isActivated && view.find(R.id.btnMorning).isSelected)
    view.click(R.id.btnEvening)
    assertEquals(range(18, 23), filter.params)
    view.click(R.id.btnEvening)
    assertEquals(range(6, 23), filter.params)
    assertEquals(listOf("1 morning", "1 evening", "1 null"), picked)

    val slider = view.find(R.id.slider) as Slider
    // A touch at the slider's horizontal middle, 5 px from its top.
    fun touch(action: Int) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.width / 2f, 5f, 0))
    touch(MotionEvent.ACTION_DOWN)
    later()
    // Pressing alone does not change the params; they change only on release.
    assertEquals(range(6, 23), filter.params)
    assertTrue(tag.isActivated)
    touch(MotionEvent.ACTION_UP)
    later()
    // Releasing at the middle pulls the end below 23:00.
    assertTrue(filter.params!!.endInclusive < LocalTime.of(23, 0))
    // The close icon restores the full range and deactivates the tag.
    tag.performCloseIconClick()
    later()
    assertEquals(range(6, 23), filter.params)
    assertFalse(tag.isActivated)
  }

  @Test
  fun presetsOutsideTheRangeDisabled() {
    val buttons = listOf(R.id.btnMorning, R.id.btnDay, R.id.btnEvening)
    val midday = departureView(FilterWithParams(range(13, 17)))
    // With bounds of 13:00–17:00, none of the three presets is enabled.
    assertEquals(listOf(false, false, false), buttons.map { midday.find(it).isEnabled })
  }

  @Test
  fun pickerRowsAndLowCostGroupToggle() {
    val calls = mutableListOf<String>()
    val callback = object : FilterCheckCallback {
      override fun filterChecked(filter: CheckFilter<*>, checked: Boolean) { calls += "${filter.title} $checked" }
    }
    val lowCost = listOf(CheckFilter<Any>("Pobeda"), CheckFilter<Any>("Wizz").apply { isEnabled = false })
    val group = FilterGroup<Any, CheckFilter<Any>>(lowCost)
    val items = listOf(AgencyFilterItem(CheckFilter<Any>("OTT")), AircraftFilterItem(CheckFilter<Any>("A320").apply { isEnabled = false }),
      AirlineFilterItem(CheckFilter<Any>("Aeroflot")), AllianceFilterItem(CheckFilter<Any>("SkyTeam")),
      SelectLowcostersItem(group), SelectLowcostersItem(FilterGroup<Any, CheckFilter<Any>>(emptyList())))
    val adapter = ListDelegationAdapter<List<FiltersListItem>>(AgencyFilterDelegate(callback), AircraftFilterDelegate(callback),
      AirlineFilterDelegate(callback), AllianceFilterDelegate(callback), SelectLowcostersDelegate(SelectLowcostersDelegate.GroupCallback(group)))
    adapter.items = items
    // Holders are created and bound by hand with root as parent, so the rows are not inside a
    // RecyclerView and clicks go straight to the delegates' listeners.
    val rows = items.indices.map { adapter.createViewHolder(root, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
    fun boxes() = rows.map { it.findViewById<CheckBox>(R.id.checkBox)!!.isChecked }
    // A checkbox mirrors isEnabled. A320 is off, so it is unchecked; the group with Wizz off is
    // unchecked; the empty group is checked.
    assertEquals(listOf(true, false, true, true, false, true), boxes())

    rows[1].performClick()
    // The tap flips A320 to enabled and reports it through the callback.
    assertEquals(listOf("A320 true"), calls)
    // A group tap sets every member alike: first all on, then, after 600 ms so the second tap is
    // not debounced, all off.
    rows[4].performClick()
    assertEquals(listOf(true, true), lowCost.map { it.isEnabled })
    later()
    rows[4].performClick()
    assertEquals(listOf(false, false), lowCost.map { it.isEnabled })
    assertFalse(boxes()[4])
  }

  @Test
  fun airportPicker() {
    val departure = CheckFilter<Any>("SVO")
    val arrival = CheckFilter<Any>("LED")
    // Segment 1 holds one departure and one arrival airport; segment 0 is empty.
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
    // The tap disables the filter at once, but back navigation restores it and closes the picker.
    list.getChildAt(0).performClick()
    assertFalse(departure.isEnabled)
    activity.onBackPressed()
    later()
    assertTrue(departure.isEnabled && !shown())

    val old = open()
    // Recreation replaces the views, so the list is looked up again from the new activity.
    controller.recreate()
    later()
    assertNull(old.adapter) // the retained adapter no longer holds the old list
    activity.findViewById<RecyclerView>(R.id.rlFiltersList)!!.getChildAt(1).performClick()
    activity.findViewById<View>(R.id.btnApply)!!.performClick()
    later()
    // Apply keeps the change made after recreation and closes the picker.
    assertFalse(arrival.isEnabled || shown())
  }
}
