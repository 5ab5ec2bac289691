/*
 * Tests ResultsSideMenu by inflating it into MainActivity's container and driving its public
 * setters and listener. State is read back through view visibility, text, alpha and clickability,
 * and the looper is advanced by hand to watch the animated dots of the progress text.
 */
package cyvatix.flights.search.results.ui.view.sidemenu

import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.flights.search.results.ui.view.SubscribeButtonState
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultsSideMenuTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Inflated without a parent and then added to main_container, so the menu is attached to the
     * activity's window.
     */
    private val menu = (activity.layoutInflater.inflate(R.layout.results_side_menu, null) as ResultsSideMenu).also {
        activity.findViewById<ViewGroup>(R.id.main_container)!!.addView(it)
    }

    private fun v(id: Int) = menu.findViewById<View>(id)!!
    private fun text(id: Int) = (v(id) as TextView).text.toString()
    /**
     * idleFor advances the clock, which lets the progress text's timed updates run.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun menuReportsTapsAndShowsCounts() {
        val clicks = mutableListOf<String>()
        menu.onButtonsClickListener = object : ResultsSideMenu.OnMenuClickListener {
            override fun onOpenFilterButtonClicked() { clicks += "filter" }
            override fun onResetFiltersButtonClicked() { clicks += "reset" }
            override fun onShowPriceChartButtonClicked() { clicks += "calendar" }
            override fun onSubscribeButtonClicked() { clicks += "subscribe" }
        }
        listOf(R.id.subscribe, R.id.filterButton, R.id.resetFilters, R.id.priceCalendarButton).forEach { v(it).performClick() }
        // Each button reports to its own listener method, in the order tapped.
        assertEquals(listOf("subscribe", "filter", "reset", "calendar"), clicks)
        // Until a count is set, the found line reads "Searching".
        assertEquals("Searching", text(R.id.ticketsFound))
        menu.setFoundTicketsCount(12)
        menu.setFilteredTicketsCount(3)
        // Both lines use the same format, "Tickets found: N".
        assertEquals("Tickets found: 12 Tickets found: 3", text(R.id.ticketsFound) + " " + text(R.id.ticketsFiltered))
        menu.hidePriceCalendar()
        assertEquals(View.GONE, v(R.id.priceCalendarButton).visibility)
    }

    @Test
    fun subscribeStatesResetDimmingDotsAndTypes() {
        val toggle = v(R.id.toggle) as CompoundButton
        // Row, switch (and checked), spinner visibility (0 shown, 4 invisible, 8 gone), row clickable.
        fun state(state: SubscribeButtonState) = menu.setSubscribeButtonState(state).let {
            "${v(R.id.subscribe).visibility} ${toggle.visibility} ${toggle.isChecked} ${v(R.id.subscribeProgress).visibility} ${v(R.id.subscribe).isClickable}"
        }
        // SubscribeButtonState values in declaration order: the first hides the row; the next two
        // show the switch checked and unchecked; the last hides the switch and shows the spinner
        // in a row that cannot be tapped.
        assertEquals(
            listOf("8 0 false 4 true", "0 0 true 4 true", "0 0 false 4 true", "0 4 false 0 false"),
            SubscribeButtonState.values().map(::state)
        )
        val reset = v(R.id.resetFilters)
        // Disabling reset also dims it to alpha 0.5.
        assertEquals(listOf(false to 0.5f, true to 1f), listOf(false, true).map { menu.setClearFiltersButtonEnabled(it); reset.isEnabled to reset.alpha })

        // Three reads 300 ms apart give three different texts, so the dots change over time.
        assertEquals(3, (1..3).map { idle(300); text(R.id.progressBar) }.toSet().size)
        val stopStart = listOf(menu::stopProgressBar, menu::startProgressBar).map { it(); idle(100); "${v(R.id.progressBar).visibility} ${text(R.id.progressBar)}" }
        // Stopping hides the text and empties it; starting shows it again, with "." after 100 ms.
        assertEquals(listOf("8 ", "0 ."), stopStart)

        // setType switches which of filterView and menuProgressView is gone.
        val blocks = ResultsMenuType.values().map { menu.setType(it); "${v(R.id.filterView).visibility} ${v(R.id.menuProgressView).visibility}" }
        assertEquals(listOf("8 0", "0 8"), blocks) // SEARCHING, RESULTS
    }
}
