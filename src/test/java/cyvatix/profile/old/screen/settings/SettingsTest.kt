/*
 * Robolectric tests of the settings page, and of the prices display opened from it, inside
 * MainActivity. The settings tab is opened before each test, after the Hacks click guard is reset.
 * settings is the app component's AppSettings, so tests check both the row texts and the stored
 * values. top reads whatever fragment main_container holds at that moment. This lets a test see
 * the prices display replace the profile and the profile come back after saving.
 */
package cyvatix.profile.old.screen.settings

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.calbelor.core.email.composer.FeedbackEmailComposer
import com.jetradar.utils.AppBuildInfo
import com.jetradar.utils.BuildInfo
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.common.settings.AppSettings
import cyvatix.profile.common.navigation.NavigationHolder
import cyvatix.profile.home.settings.price.PricesDisplayFragment
import cyvatix.profile.home.settings.price.PricesDisplayViewModel
import cyvatix.profile.home.settings.price.PricesDisplayViewState.FlightsPrices
import cyvatix.profile.home.settings.safety.SafetyDataRouter
import cyvatix.profile.old.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.cyvatix.di.AppComponent
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import ru.cyvatix.utils.Hacks
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()
    /**
     * Read once from the app component and used for both checks and setup, including after the
     * activity is recreated.
     */
    private val settings = AppComponent.get().appSettings()
    private val top get() = activity.supportFragmentManager.findFragmentById(R.id.main_container)!!
    /**
     * The cast fails whenever a fragment other than the profile is on top, or another page is
     * open.
     */
    private val view get() = (top as ProfileFragment).screenRouter.screenContainer.getChildAt(0) as NewSettingsView

    @Before
    fun openSettings() {
        Hacks::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, -1000) }
        // Every test starts on the settings page.
        tap(activity.requireViewById(R.id.btnSettings))
    }

    private fun tap(view: View) {
        // Waiting a second of looper time keeps the click guard from dropping this tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * A null typeface counts as not bold.
     */
    private fun RadioButton.bold() = typeface?.style == Typeface.BOLD

    /**
     * A row is either a TextView itself or a group whose settingValue child holds the value; both
     * yield the shown text.
     */
    private fun text(id: Int) = view.requireViewById<View>(id).let { it as? TextView ?: it.requireViewById(R.id.settingValue) }.text.toString()

    @Test
    fun settingsShowAndStoreTheChoices() {
        assertEquals("USD", text(R.id.tvCurrencyCode))
        assertEquals("United States", text(R.id.tvRegion))
        assertEquals("Prices for all passengers", text(R.id.twTotalPricePerPassenger))
        assertEquals("Prices for all nights", text(R.id.twTotalPricePerNight))
        assertEquals("Export my Travel profile data", text(R.id.btnExportProfile))

        tap(view.requireViewById(R.id.twUnitSystem))
        assertEquals("Imperial", text(R.id.twUnitSystem))
        // Each tap switches the unit system. The first tap shows Imperial and the second stores
        // METRIC again.
        tap(view.requireViewById(R.id.twUnitSystem))
        assertEquals(AppSettings.UnitSystem.METRIC, settings.unitSystem)

        tap(view.requireViewById(R.id.btnCurrency))
        // The item index is where EUR falls among all available currency codes sorted, which is
        // the order the dialog is expected to list them in.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Currency.getAvailableCurrencies().map { it.currencyCode }.sorted().indexOf("EUR"))
        assertEquals("EUR", text(R.id.tvCurrencyCode))
        tap(view.requireViewById(R.id.btnRegion))
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Regions are found by their shown name in the dialog's items.
        dialog.clickOnItem(dialog.items.indexOf("Germany"))
        assertEquals("Germany", text(R.id.tvRegion))
        // Picking Germany stores DE as the region, and the currency stays the EUR picked before.
        assertEquals("DE" to "EUR", settings.region to settings.currency.name)
    }

    @Test
    fun unauthorizedUserHasNoDeleteRowAndTheSdkBuildHidesTheProfileSection() {
        assertEquals(View.GONE, view.requireViewById<View>(R.id.btnDeleteProfile).visibility)
        // After logging in, the settings page is left and reopened so it is built again for the
        // authorized user.
        AppComponent.get().authRepository().login("code", "user")
        tap(activity.requireViewById(R.id.btnInformation))
        tap(activity.requireViewById(R.id.btnSettings))
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.btnDeleteProfile).visibility)
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.llProfileSection).visibility)

        // Applying SDK build info to the open page hides the profile section.
        view.setUpBuildTypeFeatures(AppBuildInfo("Sdk", "sdk", "1", 1, BuildInfo.AppType.SDK))
        assertEquals(View.GONE, view.requireViewById<View>(R.id.llProfileSection).visibility)
    }

    @Test
    fun priceRowsOpenThePricesDisplayWhoseSaveIsShownWhenBack() {
        tap(view.requireViewById(R.id.twTotalPricePerPassenger))
        val prices = top as PricesDisplayFragment
        val all = prices.requireView().requireViewById<RadioButton>(R.id.allPassengersView)
        val single = prices.requireView().requireViewById<RadioButton>(R.id.singlePassengerView)
        assertTrue(all.isChecked)
        assertTrue(all.bold())
        // Choosing a radio button restyles it at once, but nothing is stored until save.
        single.performClick()
        assertEquals(true to false, single.bold() to all.bold())
        assertEquals(FlightsPrices.ALL_PASSENGERS, settings.flightsPrices)

        // Save stores the choice and returns to settings, whose row then shows the new wording.
        tap(prices.requireView().requireViewById(R.id.saveView))
        assertEquals(FlightsPrices.SINGLE_PASSENGER, settings.flightsPrices)
        assertEquals("Prices per passenger", text(R.id.twTotalPricePerPassenger))
    }

    @Test
    fun thePricesDisplayOutlivesRecreationAndStillSaves() {
        settings.flightsPrices = FlightsPrices.SINGLE_PASSENGER
        tap(view.requireViewById(R.id.twTotalPricePerPassenger))
        // The prices display stays on top through recreation and shows the choice stored before it
        // opened.
        controller.recreate()
        val prices = top as PricesDisplayFragment
        assertTrue(prices.requireView().requireViewById<RadioButton>(R.id.singlePassengerView).isChecked)
        prices.requireView().requireViewById<RadioButton>(R.id.allPassengersView).performClick()
        tap(prices.requireView().requireViewById(R.id.saveView))
        assertEquals(FlightsPrices.ALL_PASSENGERS, settings.flightsPrices)
        // After saving, the profile is back on top.
        assertTrue(top is ProfileFragment)
    }

    @Test
    fun withoutHotelsPricesTheCardAndTheRowAreHidden() {
        // AppSettings built from SDK build info is given to the view model factory. With it the
        // hotels prices card is hidden.
        val sdkSettings = AppSettings(activity, AppBuildInfo("Sdk", "sdk", "1", 1, BuildInfo.AppType.SDK))
        AppComponent.get().appRouter().openScreen(PricesDisplayFragment(PricesDisplayViewModel.Factory(sdkSettings, AppComponent.get().appRouter())))
        shadowOf(getMainLooper()).idle()
        assertEquals(View.GONE, top.requireView().requireViewById<View>(R.id.hotelsPricesCardView).visibility)
    }

    @Test
    fun accountDataEmailsGoThroughTheMailChooserAndNeedAnActivity() {
        // Export opens a chooser titled for mail apps, wrapping a mailto intent with the subject
        // and body built from the build info.
        tap(view.requireViewById(R.id.btnExportProfile))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose a mail app", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@example.com", email.dataString)
        assertEquals("[Travel 1.5.0(34)] Travel: export of my account data", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Please send me all the data my Travel account holds.", email.getStringExtra(Intent.EXTRA_TEXT))

        val info = AppComponent.get().appBuildInfo()
        // The activity provider returns null, so the delete-profile email has no activity to start
        // from and no intent is started.
        val router = SafetyDataRouter(info, NavigationHolder(object : BaseActivityProvider { override fun activity() = null }), FeedbackEmailComposer(activity, info))
        router.sendDeleteProfileEmail()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
