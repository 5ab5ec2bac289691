/*
 * Robolectric tests of the old profile screens inside MainActivity. The ProfileFragment in
 * main_container hosts a screen router, and the first child of the router's container is the page
 * on display; the screen getter rereads it after every tap. A double-click guard in Hacks drops
 * taps that come too soon after the last one. So each test resets its static lastClickTime by
 * reflection, and every tap first moves the main looper clock a second ahead. One test relies on
 * the guard to drop a quick second click. Dialogs are found by fragment tag, and results are
 * checked through titles, started intents, toasts and added fragments.
 */
package cyvatix.profile.old

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import com.welvono.ui.activities.ModalBottomSheet
import cyvatix.common.devsettings.ui.DevSettingsFragment
import cyvatix.profile.home.other.rateapp.RateAppDialogFragment
import cyvatix.profile.old.screen.airlines.view.AirlinesView
import cyvatix.profile.old.screen.information.InformationView
import cyvatix.profile.old.screen.information.technologypartners.TechnologyPartnersFragment
import cyvatix.profile.old.screen.settings.NewSettingsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.cyvatix.screen.browser.BrowserActivity
import ru.cyvatix.utils.Hacks
import ru.cyvatix.screen.supportcontacts.SupportContactsDialogFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileInformationTest {

    /**
     * The controller is kept so a test can recreate the activity; the activity getter rereads it
     * because recreate swaps in a new instance.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()
    /**
     * The cast fails when another fragment, such as dev settings, has replaced the profile.
     */
    private val profile get() = activity.supportFragmentManager.findFragmentById(R.id.main_container) as ProfileFragment
    private val screen get() = profile.screenRouter.screenContainer.getChildAt(0)

    @Before
    fun forgetEarlierTestsTaps() = Hacks::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, -1000) }

    /** Taps after the double-click guard's interval. */
    private fun tap(view: View) {
        // A second of looper time puts this tap outside the guard's interval.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Unchecked cast; it fails the test when no fragment holds the tag.
     */
    private fun <T : DialogFragment> dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as T

    @Test
    fun profileIsTheFirstScreenAndItsMenuShowsPagesThatSurviveRecreation() {
        assertTrue(screen is InformationView)
        assertEquals("Information", activity.title)
        tap(profile.requireView().requireViewById(R.id.btnSettings))
        assertTrue(screen is NewSettingsView)
        assertEquals("Settings", activity.title)
        // The selected state of the menu button follows the open page.
        assertTrue(profile.requireView().requireViewById<View>(R.id.btnSettings).isSelected)

        // After recreation the settings page, not the default information page, is restored.
        controller.recreate()
        shadowOf(getMainLooper()).idle()
        assertTrue(screen is NewSettingsView)
    }

    @Test
    fun informationShowsTheVersionAndOpensItsScreens() {
        val info = screen as InformationView
        assertEquals("1.5.0(34)", info.requireViewById<TextView>(R.id.tvVersion).text)
        // The dev-settings entry is hidden here, so the test later reaches it through the
        // presenter.
        assertEquals(View.GONE, info.requireViewById<View>(R.id.btnDevSettings).visibility)

        tap(info.requireViewById(R.id.btnLicense))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        // The browser gets the license URL from resources and the page title as string extras.
        assertEquals(activity.getString(R.string.license_url), browser.getStringExtra("url"))
        assertEquals("License agreement", browser.getStringExtra("title"))

        tap(info.requireViewById(R.id.btnTechnologyPartners))
        // The bottom sheet is tagged with its own title and hosts the partners fragment in
        // sheet_content.
        val sheet = dialog<ModalBottomSheet>("Technology partners")
        assertTrue(sheet.childFragmentManager.findFragmentById(R.id.sheet_content) is TechnologyPartnersFragment)
        // Removed synchronously so it isn't over the next screen when that is tapped.
        sheet.dismissNow()

        tap(info.requireViewById(R.id.btnRate))
        dialog<RateAppDialogFragment>(RateAppDialogFragment::class.java.name).dismissNow()

        tap(info.requireViewById(R.id.btnAirlines))
        assertTrue(screen is AirlinesView)
        assertEquals("Airlines", activity.title)

        // Calls the presenter directly because the button is gone; the dev settings fragment then
        // replaces the profile in main_container.
        info.component.presenter.onDevSettingsClicked()
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is DevSettingsFragment)
    }

    @Test
    fun recommendSharesTheAppOrToastsWhenNothingCanShareAndTheGuardDropsASecondTap() {
        val info = screen as InformationView
        // With nothing to resolve the share chooser, the tap only shows a toast and starts no
        // activity.
        tap(info.requireViewById(R.id.btnRecommend))
        assertEquals("No app to share with", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Registers an activity for ACTION_CHOOSER so the next recommend tap can start the share
        // chooser.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "share"; name = "Share" } },
        )
        tap(info.requireViewById(R.id.btnRecommend))
        // Clicked without the one-second wait, so the guard drops it and no browser intent follows
        // the share.
        info.requireViewById<View>(R.id.btnLicense).performClick()
        // The share intent travels inside the chooser as EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(
            "Try Travel for cheap flights and hotels: https://play.google.com/store/apps/details?id=${activity.packageName}",
            share.getStringExtra(Intent.EXTRA_TEXT),
        )
        assertNull("the licence tap came within the guard", shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rateSheetOpensSupportContactsWhoseRowStartsTheContactAndLaterCloses() {
        tap((screen as InformationView).requireViewById(R.id.btnRate))
        // The support button in the rate dialog opens a SupportContactsDialogFragment, found by
        // type because its tag is not used here.
        tap(dialog<RateAppDialogFragment>(RateAppDialogFragment::class.java.name).requireView().requireViewById(R.id.supportButton))
        val contacts = activity.supportFragmentManager.fragments.filterIsInstance<SupportContactsDialogFragment>().single()
        val rows = contacts.requireView().requireViewById<ViewGroup>(R.id.contactsContainer)
        assertEquals(1, rows.childCount)
        val row = rows.getChildAt(0)
        assertEquals("Email", row.requireViewById<TextView>(R.id.title).text)
        // The email row's icon is tinted with the support email colour.
        assertEquals(activity.getColor(R.color.support_email_circle), row.requireViewById<ImageView>(R.id.icon).backgroundTintList!!.defaultColor)

        // Tapping a row starts that contact's intent and dismisses the dialog.
        tap(row)
        assertEquals("mailto:support@example.com", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(contacts.isRemoving || !contacts.isAdded)

        // A second dialog is built from the same contacts list to check that the later button
        // dismisses it.
        val again = SupportContactsDialogFragment.create(contacts.contacts)
        again.show(activity.supportFragmentManager, "again")
        shadowOf(getMainLooper()).idle()
        tap(again.requireView().requireViewById(R.id.laterButton))
        assertTrue(!again.isAdded)

        // A fragment with no contacts in its arguments throws from the contacts getter, with a
        // message the test checks.
        val noList = runCatching { SupportContactsDialogFragment().apply { arguments = Bundle() }.contacts }
        assertEquals("Can't resolve contacts list", noList.exceptionOrNull()?.message)
    }
}
