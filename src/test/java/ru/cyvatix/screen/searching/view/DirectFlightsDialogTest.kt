package ru.cyvatix.screen.searching.view

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import java.util.GregorianCalendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvatix.api.directflights.DirectFlightsData

@RunWith(RobolectricTestRunner::class)
class DirectFlightsDialogTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // 2024-03-03 is a Sunday.
    private fun day(dayOfMonth: Int) = GregorianCalendar(2024, 2, dayOfMonth).time

    private fun show(data: DirectFlightsData, onReturn: () -> Unit = {}): View {
        DirectFlightsDialog.create(data, onReturn).show(activity.supportFragmentManager, "direct")
        shadowOf(getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("direct")!!.requireView()
    }

    /** The direction icon's visibility, then each day's label and alpha, in strip order. */
    private fun strip(root: View, id: Int): List<Any> {
        val row = (root.findViewById<ViewGroup>(id)!!.getChildAt(0) as ViewGroup)
        return listOf(row.getChildAt(0).visibility) + (1..7).map { (row.getChildAt(it) as TextView).let { d -> "${d.text} ${d.alpha}" } }
    }

    @Test
    fun roundTripDialogShowsBothStripsAndReturnsToSearch() {
        var returned = false
        val root = show(DirectFlightsData(listOf(day(4), day(6), day(11)), listOf(day(3))), onReturn = { returned = true })
        assertEquals("No direct flights", root.findViewById<TextView>(R.id.asAlertTitle)!!.text)
        assertEquals(
            listOf(View.VISIBLE, "Sun 0.3", "Mon 1.0", "Tue 0.3", "Wed 1.0", "Thu 0.3", "Fri 0.3", "Sat 0.3"),
            strip(root, R.id.wvDepartureDates)
        )
        assertEquals(listOf(View.VISIBLE, "Sun 1.0", "Mon 0.3"), strip(root, R.id.wvReturnDates).take(3))

        root.findViewById<TextView>(R.id.asAlertNegativeButton)!!.apply { assertEquals("Back to search", text) }.performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(returned)
        assertNull(activity.supportFragmentManager.findFragmentByTag("direct"))
    }

    @Test
    fun oneWayHasNoReturnRowNorIconAndWeekFollowsTheLocale() {
        Locale.setDefault(Locale.GERMANY)
        val root = show(DirectFlightsData(listOf(day(3)), null))
        assertEquals(View.GONE, root.findViewById<View>(R.id.wvReturnDates)!!.visibility)
        val strip = strip(root, R.id.wvDepartureDates)
        assertEquals(View.GONE, strip[0])
        assertTrue(strip.toString(), (strip[1] as String).startsWith("Mo") && (strip[7] as String).endsWith(" 1.0"))
    }
}
