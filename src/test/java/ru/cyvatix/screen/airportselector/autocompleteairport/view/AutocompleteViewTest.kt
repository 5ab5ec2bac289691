package ru.cyvatix.screen.airportselector.autocompleteairport.view

import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutocompleteViewTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun <T : AutocompleteView> shown(view: T) = view.also {
        activity.findViewById<ViewGroup>(R.id.main_container)!!.addView(it)
    }
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun phoneFieldReportsQueriesFadesAndClearsItsIcon() {
        val view = shown(AutocompletePhoneView(activity, null))
        val queries = mutableListOf<String>()
        view.onSearchTextChanged = { queries += it }
        val field = view.findViewById<EditText>(R.id.editTextMessage)!!
        val clear = view.findViewById<View>(R.id.ivClearText)!!
        assertEquals(0f, clear.alpha)

        field.setText("Mos")
        idle()
        assertEquals(1f, clear.alpha)
        clear.performClick()
        idle()
        assertEquals(listOf("Mos", ""), queries)
        assertEquals("", field.text.toString())
        assertTrue(clear.alpha == 0f && clear.visibility == View.GONE)

        view.setHintText("From")
        assertEquals("From", field.hint)
        view.focusOnEditText()
        assertTrue(field.hasFocus() && field.isCursorVisible)
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun tabletFieldSetsItsBackgroundIconAndFadesTheClearIcon() {
        val view = shown(AutocompleteTabletView(activity, null))
        val queries = mutableListOf<String>()
        view.onSearchTextChanged = { queries += it }
        view.setBackgroundIconResource(R.drawable.plane_depart)
        assertNotNull(view.findViewById<View>(R.id.ivBackground)!!.background)
        val field = view.findViewById<EditText>(R.id.editTextMessage)!!
        val clear = view.findViewById<View>(R.id.ivClearText)!!
        field.setText("L")
        idle()
        field.append("ed")
        field.setText("")
        idle()
        assertEquals(listOf("L", "Led", ""), queries)
        assertEquals(0f, clear.alpha)
    }
}
