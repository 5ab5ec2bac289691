/*
 * Drives DirectFlightsDialog in Robolectric inside MainActivity, showing it under the tag "direct"
 * and reading its view back from the fragment manager. The strip helper turns each dates row into
 * one string: the icon's visibility, then the seven weekday labels, each marked lit or dimmed, so
 * a whole row can be compared at once. The tests cover a round trip with its dismiss callback, a
 * one-way trip under a German locale and across activity recreation, and whether the labels fit on
 * a phone-sized screen.
 */
package ru.cyvatix.screen.searching.view

import android.os.Looper.getMainLooper
import android.view.*
import android.widget.TextView
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import java.util.GregorianCalendar
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cyvatix.api.directflights.DirectFlightsData

@RunWith(RobolectricTestRunner::class)
class DirectFlightsDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * This is a getter rather than a stored value, so after recreate() it reaches the new
     * activity's fragment manager.
     */
    private val fragments get() = controller.get().supportFragmentManager

    /**
     * Months are zero-based here, so 2 is March: day(3) is a Sunday, day(4) and day(11) are
     * Mondays, and day(6) is a Wednesday.
     */
    private fun day(dayOfMonth: Int) = GregorianCalendar(2024, 2, dayOfMonth).time // March 3rd is a Sunday

    private fun show(data: DirectFlightsData, onReturn: () -> Unit = {}): View {
        DirectFlightsDialog.create(data, onReturn).show(fragments, "direct")
        // Showing the dialog only schedules the fragment transaction; idling the main looper runs
        // it, and without that the lookup below finds no fragment.
        shadowOf(getMainLooper()).idle()
        return fragments.findFragmentByTag("direct")!!.requireView()
    }

    /** Icon visibility, then each day's label, + lit, - dimmed. */
    private fun strip(root: View, id: Int): String {
        val row = root.findViewById<ViewGroup>(id)!!.getChildAt(0) as ViewGroup
        // Visibility prints as an int, 0 for VISIBLE and 8 for GONE; a label counts as lit only
        // when its alpha is exactly 1.
        return "${row.getChildAt(0).visibility}" + (1..7).joinToString("") { (row.getChildAt(it) as TextView).run { " $text" + if (alpha == 1f) "+" else "-" } }
    }

    @Test
    fun roundTripDialogShowsBothStripsAndReturnsToSearch() {
        var returned = false
        val root = show(DirectFlightsData(listOf(day(4), day(6), day(11)), listOf(day(3)))) { returned = true }
        assertEquals("No direct flights", root.findViewById<TextView>(R.id.asAlertTitle)!!.text)
        // Mondays 4 and 11 fold onto one Monday label and Wednesday 6 lights Wed, with the row
        // starting on Sunday under the test's default locale.
        assertEquals("0 Sun- Mon+ Tue- Wed+ Thu- Fri- Sat-", strip(root, R.id.wvDepartureDates))
        assertEquals("0 Sun+ Mon- Tue- Wed- Thu- Fri- Sat-", strip(root, R.id.wvReturnDates))
        root.findViewById<View>(R.id.asAlertNegativeButton)!!.performClick()
        // Idling again lets the dismissal and the callback run before the check.
        shadowOf(getMainLooper()).idle()
        assertTrue(returned && fragments.findFragmentByTag("direct") == null)
    }

    @Test
    fun oneWayHasNoReturnRowNorIconAndWeekFollowsTheLocale() {
        // A German default makes Monday the first weekday, and the labels then start with "Mo".
        Locale.setDefault(Locale.GERMANY)
        val root = show(DirectFlightsData(listOf(day(3)), null))
        assertEquals(View.GONE, root.findViewById<View>(R.id.wvReturnDates)!!.visibility)
        val strip = strip(root, R.id.wvDepartureDates)
        // The icon is GONE, which prints as "8", and Sunday, now the last label, carries the only
        // lit mark.
        assertTrue(strip, strip.startsWith("8 Mo") && strip.endsWith("+")) // Monday first, Sunday lit, no icon
        // Recreating rebuilds the activity and restores the dialog fragment, which must then draw
        // the same strip again.
        controller.recreate()
        shadowOf(getMainLooper()).idle()
        assertEquals(strip, strip(fragments.findFragmentByTag("direct")!!.requireView(), R.id.wvDepartureDates))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun onAPhoneEveryDayOfBothRowsShowsOnOneLine() {
        val root = show(DirectFlightsData(listOf(day(4)), listOf(day(3))))
        for (id in listOf(R.id.wvDepartureDates, R.id.wvReturnDates)) {
            val row = root.findViewById<ViewGroup>(id)!!.getChildAt(0) as ViewGroup
            // A label narrower than its minimum width, or wrapped onto a second line, fails with
            // its own text as the message.
            for (i in 1..7) (row.getChildAt(i) as TextView).run { assertTrue("$text", width >= minWidth && lineCount == 1) }
        }
    }
}
