/*
 * Robolectric tests of the autocomplete input views. Each view is added to main_container of a
 * MainActivity, and every query passed to onSearchTextChanged is collected into queries. The clear
 * icon's alpha and visibility are read after the looper advances a second, leaving time for its
 * fades to end.
 */
package ru.cyvatix.screen.airportselector.autocompleteairport.view

import android.os.Looper.getMainLooper
import android.view.*
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutocompleteViewTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val queries = mutableListOf<String>()

    /**
     * Adds the view to the screen and hooks the callback, returning the same view for chained use.
     */
    private fun <T : AutocompleteView> shown(view: T) = view.also {
        activity.findViewById<ViewGroup>(R.id.main_container)!!.addView(it)
        it.onSearchTextChanged = { query -> queries += query }
    }
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun phoneFieldReportsQueriesFadesAndClearsItsIcon() {
        val view = shown(AutocompletePhoneView(activity, null))
        val field = view.findViewById<EditText>(R.id.editTextMessage)!!
        val clear = view.findViewById<View>(R.id.ivClearText)!!
        // With no text the clear icon is transparent.
        assertEquals(0f, clear.alpha)
        field.setText("Mos")
        idle()
        assertEquals(1f, clear.alpha)
        clear.performClick()
        idle()
        // Clearing reports an empty query after the typed one, in that order.
        assertEquals(listOf("Mos", ""), queries)
        assertTrue(field.text.isEmpty() && clear.alpha == 0f && clear.visibility == View.GONE)

        view.setHintText("From")
        assertEquals("From", field.hint)
        view.focusOnEditText()
        // Focusing puts the cursor in the field and shows the soft keyboard.
        assertTrue(field.hasFocus() && field.isCursorVisible)
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test
    fun tabletFieldSetsItsBackgroundIconAndFadesInTheClearIcon() {
        val view = shown(AutocompleteTabletView(activity, null))
        // Setting the background icon gives the background view a drawable.
        view.setBackgroundIconResource(R.drawable.plane_depart)
        assertNotNull(view.findViewById<View>(R.id.ivBackground)!!.background)
        view.findViewById<EditText>(R.id.editTextMessage)!!.setText("L")
        idle()
        assertEquals(listOf("L"), queries)
        assertEquals(1f, view.findViewById<View>(R.id.ivClearText)!!.alpha)
    }
}
