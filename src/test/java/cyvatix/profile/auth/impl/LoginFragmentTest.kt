/*
 * Tests LoginFragment inside MainActivity: sign-in variants, the progress overlay, results from
 * the sign-in activity, errors, offline handling and the rules link. Each variant tap records a
 * started activity for a result. The test builds that activity itself and feeds its result back
 * with receiveResult, then checks the toast, the auth repository and the current fragment. idle()
 * advances the looper one second so delayed work and fades finish.
 */
package cyvatix.profile.auth.impl

import cyvatix.profile.old.ProfileFragment
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvono.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.cyvatix.di.AppComponent
import ru.cyvatix.screen.browser.BrowserActivity
import ru.cyvatix.ui.dialogs.error.ErrorDialog
import stubs.socialauth.StubSignInActivity

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    /**
     * The controller is kept so the activity can be recreated mid sign-in.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()

    private fun idle() = ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

    /**
     * Opens the screen through the app router and returns its container view.
     */
    private fun openLogin(): View {
        AppComponent.get().appRouter().openScreen(LoginFragment())
        idle()
        return activity.requireViewById(R.id.loginContainer)
    }

    /**
     * Casting to Button throws if the list ever holds another view type.
     */
    private fun View.variants() = requireViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as Button }
    }

    /** Taps a variant and returns the sign-in request it started. */
    private fun View.tapVariant(index: Int): Intent {
        variants()[index].performClick()
        idle()
        // Reading nextStartedActivityForResult consumes it, so each tap's request is returned
        // once.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    private fun progress() = activity.requireViewById<View>(R.id.progressOverlay).visibility

    @Test
    fun signsInThroughTheChosenNetworkAndCloses() {
        val screen = openLogin()
        assertEquals("Sign in", screen.requireViewById<TextView>(R.id.title).text)
        // Three variants at first; otherAuthMethods expands the list to five and hides itself.
        assertEquals(listOf("Continue with Google", "Continue with Facebook", "Continue with Twitter"), screen.variants().map { it.text })
        screen.requireViewById<View>(R.id.otherAuthMethods).performClick()
        idle()
        assertEquals(5, screen.variants().size)
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.otherAuthMethods).visibility)

        // Index 3 exists only after expanding; it starts StubSignInActivity and shows the progress
        // overlay.
        val request = screen.tapVariant(3)
        assertEquals(StubSignInActivity::class.java.name, request.component?.className)
        assertEquals(View.VISIBLE, progress())

        // The stand-in's sign-in screen completes the request.
        val signIn = Robolectric.buildActivity(StubSignInActivity::class.java, request).setup().get()
        val form = signIn.requireViewById<View>(android.R.id.content) as android.view.ViewGroup
        // The form's first child holds the fields by position: child 1 is the name input and child
        // 2 submits.
        val fields = (form.getChildAt(0) as android.view.ViewGroup)
        (fields.getChildAt(1) as EditText).setText("ann")
        fields.getChildAt(2).performClick()
        // The sign-in activity was built on its own, so its result is passed back by hand.
        shadowOf(activity).receiveResult(request, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        idle()

        assertEquals("You are logged in", ShadowToast.getTextOfLatestToast())
        val auth = AppComponent.get().authRepository()
        assertTrue(auth.isAuthorized)
        // The index-3 variant records "apple" as the network, and the typed "ann" becomes the user
        // name.
        assertEquals("ann" to "apple", auth.userName to auth.socialNetwork)
        // On success the profile screen replaces the login screen.
        assertTrue(activity.supportFragmentManager.findFragmentById(com.welvono.R.id.main_container) is ProfileFragment)
    }

    @Test
    fun cancelErrorNoInternetRulesAndRecreation() {
        var screen = openLogin()
        var request = screen.tapVariant(0)
        // Recreating while the request is pending must keep the overlay visible on the new
        // activity.
        controller.recreate()
        idle()
        assertEquals(View.VISIBLE, progress())

        // The original request still matches after recreation; cancelling shows a toast and hides
        // the overlay.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("Login was cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, progress())

        // Looked up again because recreation replaced the views.
        screen = activity.requireViewById(R.id.loginContainer)
        // Hidden again before the progress fades have run: the list comes back.
        val login = activity.supportFragmentManager.findFragmentById(com.welvono.R.id.main_container) as LoginFragment
        // Showing and hiding before any fade runs must still leave the list visible and the
        // overlay gone.
        login.showProgressBar(true)
        login.hideProgressBar(true)
        idle()
        assertEquals(View.VISIBLE to View.GONE, screen.requireViewById<View>(R.id.recyclerView).visibility to progress())
        request = screen.tapVariant(1)
        // A blank account name counts as a failure: an ErrorDialog explains it and nothing is
        // stored.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("account", " "))
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ErrorDialog>().single()
        assertEquals("facebook: no account name was given", dialog.requireArguments().getString("message"))
        assertTrue(!AppComponent.get().authRepository().isAuthorized)

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // With no active network, a tap only shows a toast and starts no sign-in activity.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        screen.variants()[2].performClick()
        idle()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        val rules = screen.requireViewById<TextView>(R.id.tvRules)
        // The rules text carries exactly one clickable span, and tapping it opens BrowserActivity
        // with the license URL.
        val spans = (rules.text as android.text.Spanned).getSpans(0, rules.text.length, android.text.style.ClickableSpan::class.java)
        spans.single().onClick(rules)
        idle()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        assertEquals(activity.getString(com.welvono.R.string.license_url), browser.getStringExtra(BrowserActivity.EXTRA_URL))
    }
}
