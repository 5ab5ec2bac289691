package cyvatix.flights.search.results.ui.view.sidemenu

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.flights.search.results.ui.view.SubscribeButtonState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultsSideMenuTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val menu = activity.layoutInflater.inflate(R.layout.results_side_menu, null) as ResultsSideMenu

    init {
        activity.findViewById<ViewGroup>(R.id.main_container)!!.addView(menu)
    }
    private val clicks = mutableListOf<String>()

    private fun <T : View> v(id: Int): T = menu.findViewById<T>(id)!!
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun menuReportsTapsAndShowsCounts() {
        menu.onButtonsClickListener = object : ResultsSideMenu.OnMenuClickListener {
            override fun onOpenFilterButtonClicked() { clicks += "filter" }
            override fun onResetFiltersButtonClicked() { clicks += "reset" }
            override fun onShowPriceChartButtonClicked() { clicks += "calendar" }
            override fun onSubscribeButtonClicked() { clicks += "subscribe" }
        }
        for (id in listOf(R.id.subscribe, R.id.filterButton, R.id.resetFilters, R.id.priceCalendarButton)) {
            v<View>(id).performClick()
        }
        assertEquals(listOf("subscribe", "filter", "reset", "calendar"), clicks)
        assertEquals("Searching", v<TextView>(R.id.ticketsFound).text)
        menu.setFoundTicketsCount(12)
        menu.setFilteredTicketsCount(3)
        assertEquals("Tickets found: 12", v<TextView>(R.id.ticketsFound).text)
        assertEquals("Tickets found: 3", v<TextView>(R.id.ticketsFiltered).text)
        menu.hidePriceCalendar()
        assertFalse(v<View>(R.id.priceCalendarButton).isShown)
    }

    @Test
    fun subscribeStatesResetDimmingDotsAndTypes() {
        val toggle = v<SwitchCompat>(R.id.toggle)
        val progress = v<View>(R.id.subscribeProgress)
        menu.setSubscribeButtonState(SubscribeButtonState.SUBSCRIBED)
        assertTrue(toggle.isChecked && toggle.isShown && progress.visibility == View.INVISIBLE)
        menu.setSubscribeButtonState(SubscribeButtonState.PROGRESS)
        assertTrue(progress.isShown && toggle.visibility == View.INVISIBLE && !v<View>(R.id.subscribe).isClickable)
        menu.setSubscribeButtonState(SubscribeButtonState.UNSUBSCRIBED)
        assertTrue(!toggle.isChecked && toggle.isShown && v<View>(R.id.subscribe).isClickable)
        menu.setSubscribeButtonState(SubscribeButtonState.HIDDEN)
        assertEquals(View.GONE, v<View>(R.id.subscribe).visibility)

        val reset = v<View>(R.id.resetFilters)
        menu.setClearFiltersButtonEnabled(false)
        assertTrue(!reset.isEnabled && reset.alpha == 0.5f)
        menu.setClearFiltersButtonEnabled(true)
        assertTrue(reset.isEnabled && reset.alpha == 1f)

        val dots = v<TextView>(R.id.progressBar)
        idle(400)
        val shown = dots.text.toString()
        idle(300)
        assertNotEquals(shown, dots.text.toString())
        menu.stopProgressBar()
        idle(600)
        assertTrue(dots.text.isEmpty() && dots.visibility == View.GONE)
        menu.startProgressBar()
        idle(300)
        assertTrue(dots.text.isNotEmpty() && dots.isShown)

        menu.setType(ResultsMenuType.SEARCHING)
        assertEquals(View.GONE, v<View>(R.id.filterView).visibility)
        menu.setType(ResultsMenuType.RESULTS)
        assertEquals(View.GONE, v<View>(R.id.menuProgressView).visibility)
    }
}
