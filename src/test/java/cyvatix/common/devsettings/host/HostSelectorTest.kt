/*
 * Drives a real MainActivity under Robolectric to check the host selector: screens open through
 * the app router, and choices are read back from the host store held by AppComponent. After each
 * tap or text change, idle() runs the work posted to the main looper, so the assertions see the
 * settled screen. The top and rows getters resolve the current fragment and its list rows on every
 * read, so after navigation they point at the new screen.
 */
package cyvatix.common.devsettings.host

import android.os.Looper.getMainLooper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.children
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.common.devsettings.host.domain.model.Host
import cyvatix.common.devsettings.host.presentation.HostSelectorArgs
import cyvatix.common.devsettings.host.presentation.HostSelectorFragment
import cyvatix.common.devsettings.ui.DevSettingsFragment
import cyvatix.common.ui.util.showKeyboard
import cyvatix.common.ui.widget.toolbar.AsToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvatix.di.AppComponent

@RunWith(RobolectricTestRunner::class)
class HostSelectorTest {

    /**
     * Built in a field initializer, so each test method gets a freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val store = AppComponent.get().hostStore()
    /**
     * A getter, so it is looked up again on each use; the !! throws if main_container holds no
     * fragment.
     */
    private val top get() = activity.supportFragmentManager.findFragmentById(R.id.main_container)!!
    /**
     * Takes a snapshot of the list's attached children only, so the indices below refer to rows
     * that were laid out.
     */
    private val rows get() = top.requireView().requireViewById<RecyclerView>(R.id.recyclerView).let { list -> List(list.childCount) { list.getChildAt(it) } }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun open(fragment: androidx.fragment.app.Fragment) {
        AppComponent.get().appRouter().openScreen(fragment)
        idle()
    }

    /**
     * A row has either a predefined or a custom radio button; requireViewById throws if a row has
     * neither.
     */
    private fun checked() = rows.map { it.findViewById<RadioButton>(R.id.predefinedHostRadioButton) ?: it.requireViewById(R.id.customHostRadioButton) }.map { it.isChecked }

    @Test
    fun devSettingsOpenTheApiHostSelectorThatStoresTheChosenHost() {
        open(DevSettingsFragment())
        top.requireView().requireViewById<android.view.View>(R.id.apiHostButton).performClick()
        idle()
        assertTrue(top is HostSelectorFragment)
        assertEquals("API", top.requireView().requireViewById<AsToolbar>(R.id.toolbar).subtitle)
        // Three rows: two predefined hosts and the custom row, with the first host checked.
        assertEquals(listOf(true, false, false), checked())

        rows[1].performClick()
        idle()
        assertEquals(listOf(false, true, false), checked())
        assertEquals(Host("api-staging.example.com"), store.selectedHost("API"))

        // Typing while the custom radio is unchecked stores the trimmed text ("  my.host " becomes
        // "my.host") as the custom host, but the selected host stays on staging.
        val custom = rows[2].requireViewById<EditText>(R.id.customHostEditText)
        custom.setText("  my.host ")
        idle()
        assertEquals(Host("my.host") to Host("api-staging.example.com"), store.customHost("API") to store.selectedHost("API"))
        // Once the custom radio is checked, later edits also change the selected host, again
        // trimmed.
        rows[2].requireViewById<RadioButton>(R.id.customHostRadioButton).performClick()
        idle()
        custom.setText(" my.host2")
        idle()
        assertEquals(Host("my.host2"), store.selectedHost("API"))

        // A visible keyboard focused on the field lets the test check that the toolbar's
        // navigation button, its first ImageButton child, hides it.
        custom.showKeyboard()
        shadowOf(activity).setCurrentFocus(custom)
        top.requireView().requireViewById<AsToolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        idle()
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        assertTrue(top is DevSettingsFragment)
        top.requireView().requireViewById<android.view.View>(R.id.apiHostButton).performClick()
        idle()
        // On reopening, the custom row is checked, so the choice outlived the screen.
        assertEquals(listOf(false, false, true), checked())
    }

    @Test
    fun hostsAreStoredPerServiceAndAnEmptyCustomHostCannotBeChecked() {
        // A selection for "API" must not affect "Search": its single predefined host stays
        // checked, and its empty custom radio is disabled.
        store.select("API", Host("my.host"))
        open(HostSelectorFragment.create(HostSelectorArgs("Search", arrayListOf("search.example.com"))))
        assertEquals(listOf(true, false), checked())
        assertFalse(rows[1].requireViewById<RadioButton>(R.id.customHostRadioButton).isEnabled)
    }
}
