/*
 * Opens SubscriptionConfirmationFragment through the app router in MainActivity, after making
 * subscriptions through the app component's subscriptions repository, and reads the current screen
 * from the main container. The first test checks the subtitle for a round trip and for a complex
 * one-way subscription. It also checks that toggling the flexibility switch is saved once the user
 * goes back to ProfileFragment. The second test checks that cancelling removes the subscription
 * and returns to the profile, and it checks the toasts for nothing subscribed, a subscription
 * cancelled elsewhere, and no network. Navigation and clicks are followed by idling the main
 * looper, so transactions and results are applied before views are read.
 */
package ru.cyvatix.screen.subcriptionoptions.confirmation

import cyvatix.profile.old.ProfileFragment
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.welvono.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.cyvatix.base.R
import ru.cyvatix.di.AppComponent
import ru.cyvatix.repositories.subscriptions.Subscription

@RunWith(RobolectricTestRunner::class)
class SubscriptionConfirmationFragmentTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val repository = AppComponent.get().subscriptionsRepository()

    /**
     * Blocks until the repository answers and returns the stored subscription, whose id is used in
     * the expected error text; the subscription starts as not flexible.
     */
    private fun subscribe(returnDate: String?, isComplex: Boolean = false) = repository.subscribe(
        Subscription("", "Moscow", "Paris", isComplex, "2030-03-05", returnDate, false)
    ).blockingGet()

    private fun open() {
        AppComponent.get().appRouter().openScreen(SubscriptionConfirmationFragment.create("search", "results"))
        // Idling runs the router's fragment transaction, so the screen's views exist before they
        // are looked up.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Uses com.welvono.R for the container id, while the screen's own view ids come from
     * ru.cyvatix.base.R.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(com.welvono.R.id.main_container)

    @Test
    fun showsTheSubscriptionAndSavesItsFlexibility() {
        subscribe("2030-03-12")
        open()
        // Non-breaking spaces and an em dash join the two dates, so 2030-03-05 and 2030-03-12 read
        // as 05 Mar and 12 Mar on one span that cannot wrap.
        assertEquals("Moscow - Paris, 05\u00A0Mar\u00A0\u2014\u00A012\u00A0Mar", activity.requireViewById<TextView>(R.id.tvOptionsSubtitle).text.toString())
        val switch = activity.requireViewById<SwitchCompat>(R.id.switch3DaysFlexibility)
        assertEquals("Flexible dates ±1 day", switch.text.toString())
        switch.performClick()
        AppComponent.get().appRouter().back()
        ShadowLooper.idleMainLooper()
        assertTrue(screen() is ProfileFragment)
        // The subscription was made with isFlexible false, so a true value here shows the click
        // was saved.
        assertTrue(repository.getLastSubscription().blockingGet().isFlexible)

        subscribe(null, isComplex = true)
        open()
        // A complex subscription with no return date joins the cities with an ellipsis and writes
        // the single date unpadded, with the full month name.
        assertEquals("Moscow \u2026 Paris, 5 March", activity.requireViewById<TextView>(R.id.tvOptionsSubtitle).text.toString())
    }

    @Test
    fun cancelsAndReportsErrors() {
        subscribe("2030-03-12")
        open()
        activity.requireViewById<TextView>(R.id.tvSubscriptionCancel).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen() is ProfileFragment)
        // With the subscription cancelled, asking for the last one fails with
        // NoSuchElementException.
        repository.getLastSubscription().test().assertError(NoSuchElementException::class.java)

        // Nothing is subscribed now.
        open()
        // With nothing to show, opening the screen gives an error toast instead.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"))

        // Cancelled elsewhere while the screen is open.
        AppComponent.get().appRouter().back()
        val second = subscribe(null)
        open()
        // Cancelling through the repository while the screen still shows this subscription makes
        // the screen's own cancel fail afterwards.
        repository.cancel(second, "elsewhere", "").blockingAwait()
        activity.requireViewById<TextView>(R.id.tvSubscriptionCancel).performClick()
        ShadowLooper.idleMainLooper()
        // The text matches the message StubSubscriptionsServer.find raises for a cancelled id, and
        // the screen stays open instead of returning to the profile.
        assertEquals("Something went wrong: Subscription ${second.id} is cancelled", ShadowToast.getTextOfLatestToast())
        assertTrue(screen() is SubscriptionConfirmationFragment)

        // A null active network reads as offline, so opening the screen now shows the connectivity
        // toast.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        subscribe(null)
        open()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }
}
