/*
 * Robolectric tests walk the find-ticket navigation graphs inside TravelSdkActivity. Each graph is
 * launched with its start arguments, and the tests move between destinations by tapping buttons
 * and pressing back. Extension helpers on the activity pair a tap or back press with a check of
 * the NavController's current destination id, and return the activity so steps chain. Work on the
 * Rx io scheduler is forced onto a trampoline for each test, so loads finish before the main
 * looper is idled. The instruction tests get a request id from the app component's support server,
 * then check clipboard text, toasts and started intents.
 */
package cyvatix.profile.findticket

import android.content.ClipboardManager
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import com.google.android.material.textfield.TextInputLayout
import com.welvono.sdk.TravelSdkActivity
import cyvatix.profile.findticket.domain.model.Contact
import cyvatix.profile.findticket.domain.model.SellerAnswer
import cyvatix.profile.findticket.domain.model.SocialNetwork
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailFragment
import cyvatix.profile.findticket.ui.instruction.InstructionFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.cyvatix.di.AppComponent

@RunWith(RobolectricTestRunner::class)
class FindTicketFlowTest {

    /**
     * Passed into the main graph as its start argument, and compared with the email field and the
     * prefilled send field.
     */
    private val email = "traveller@example.com"

    @Before
    fun setUp() {
        // Work subscribed on the io scheduler runs on the calling thread. Its result is therefore
        // on screen once the main looper idles, and assertions don't race a background thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Builds the intent through the activity's own createIntent factory, with the graph resource
     * and the argument bundle. setup() drives create, start and resume, so the start destination
     * is already shown on return.
     */
    private fun start(graph: Int, args: Bundle): TravelSdkActivity = Robolectric.buildActivity(
        TravelSdkActivity::class.java, TravelSdkActivity.createIntent(RuntimeEnvironment.getApplication(), graph, args)
    ).setup().get()

    /**
     * The main graph opens on the suggested-email check, with the email packed by that fragment's
     * own bundle helper.
     */
    private fun flow() = start(R.xml.find_ticket_graph, CheckSuggestedEmailFragment.wrapEmailToBundle(email))

    /**
     * Finds the NavController of the host in fragment_container; every destination check goes
     * through it.
     */
    private fun TravelSdkActivity.nav() = Navigation.findNavController(this, R.id.fragment_container)

    /**
     * Null while the controller has no current destination, which makes an equality check against
     * an id fail.
     */
    private fun TravelSdkActivity.at() = nav().currentDestination?.id

    /**
     * The !! fails the test at once when the id isn't in the current view hierarchy.
     */
    private fun <T : View> TravelSdkActivity.v(id: Int): T = findViewById<T>(id)!!

    private fun TravelSdkActivity.text(id: Int) = v<TextView>(id).text.toString()

    private fun TravelSdkActivity.title() = v<Toolbar>(R.id.toolbar).title

    private fun View.tap() {
        performClick()
        // Runs the navigation and fragment transactions the click posted, so the next check sees
        // the new destination.
        shadowOf(getMainLooper()).idle()
    }

    /**
     * With no expected id the helper only taps. The tests use this for taps that finish the
     * activity instead of navigating.
     */
    private fun TravelSdkActivity.click(id: Int, expected: Int? = null) = apply {
        v<View>(id).tap()
        if (expected != null) assertEquals(expected, at())
    }

    private fun TravelSdkActivity.back(expected: Int) = apply {
        // The deprecated call reaches the activity's back handling, so fragments that intercept
        // back are exercised too.
        @Suppress("DEPRECATION") onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertEquals(expected, at())
    }

    private fun TravelSdkActivity.toolbarNavigation() = apply {
        // Picks the toolbar's navigation icon as its only ImageButton child; single() fails the
        // test if there are none or several.
        val toolbar = v<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single().tap()
    }

    /**
     * Text of the most recent toast, or null if none was shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * First clip item's text, null when the clipboard is empty.
     */
    private fun clip() = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text

    @Test
    fun showsTheGraphWithItsStartArguments() {
        val activity = flow()
        // The graph's start destination is shown, with the email taken from the start bundle.
        assertEquals(R.id.checkSuggestedEmailFragment, activity.at())
        assertEquals(email, activity.text(R.id.emailTextView))
    }

    @Test
    fun checkSuggestedEmail() {
        val activity = flow()
        assertEquals("Step 1", activity.title())
        // Each answer opens its own step and back returns to the check screen. The toolbar icon on
        // this first screen then finishes the whole activity.
        activity.click(R.id.positiveButton, R.id.isAllCheckedFragment).back(R.id.checkSuggestedEmailFragment)
            .click(R.id.negativeButton, R.id.askSellerNameFragment).back(R.id.checkSuggestedEmailFragment)
            .click(R.id.emailTextView, R.id.emailAccuracyFragment).back(R.id.checkSuggestedEmailFragment)
            .toolbarNavigation()
        assertTrue(activity.isFinishing)
        // A fresh flow is used because the first activity has already finished.
        assertTrue(flow().click(R.id.closeButton).isFinishing)
    }

    @Test
    fun emailAccuracy() {
        val activity = flow().click(R.id.emailTextView, R.id.emailAccuracyFragment)
        assertEquals("Step 1", activity.title())
        activity.click(R.id.correctEmailButton, R.id.isAllCheckedFragment).back(R.id.emailAccuracyFragment)
            .click(R.id.wrongEmailButton, R.id.askSellerNameFragment).back(R.id.emailAccuracyFragment)
            .click(R.id.notSureButton, R.id.askSellerNameFragment).back(R.id.emailAccuracyFragment)
            .toolbarNavigation()
        // From the second screen, the toolbar icon steps back inside the graph instead of
        // finishing, unlike on the start destination.
        assertEquals(R.id.checkSuggestedEmailFragment, activity.at())
        assertFalse(activity.isFinishing)
        assertTrue(activity.click(R.id.emailTextView).click(R.id.closeButton).isFinishing)
    }

    @Test
    fun askSellerName_answersOpenANewInstructionForTheOrderOfTheEmail() {
        val activity = flow().click(R.id.negativeButton, R.id.askSellerNameFragment)
        assertEquals("Step 2", activity.title())
        assertEquals("I bought it in Travel", activity.text(R.id.fromCyvatixButton))
        assertTrue(activity.text(R.id.descriptionTextView).startsWith("Travel sends"))
        // Every seller answer leads to the instruction destination. Only the start of the
        // description text tells them apart, so each pair holds the expected prefix.
        for ((button, description) in listOf(
            R.id.rememberButton to "Skyline Tickets issued",
            R.id.doNotRememberButton to "You bought the ticket from Skyline Tickets",
            R.id.fromCyvatixButton to "Skyline Tickets issued"
        )) {
            activity.click(button, R.id.instructionFragment)
            // The flag marks the instruction as new; it is read from the arguments of the entry on
            // top of the back stack.
            assertTrue(activity.nav().currentBackStackEntry!!.arguments!!.getBoolean("is_new_instruction_arg"))
            assertTrue(activity.text(R.id.descriptionTextView).startsWith(description))
            // Pops straight back to the seller question so the next button can be tried from the
            // same screen.
            activity.nav().popBackStack()
            shadowOf(getMainLooper()).idle()
        }
        activity.toolbarNavigation()
        assertEquals(R.id.checkSuggestedEmailFragment, activity.at())
        assertTrue(activity.click(R.id.negativeButton).click(R.id.closeButton).isFinishing)
    }

    @Test
    fun isAllChecked() {
        val activity = flow().click(R.id.positiveButton, R.id.isAllCheckedFragment)
            .click(R.id.gotNothingButton, R.id.askSellerNameFragment).back(R.id.isAllCheckedFragment)
            .click(R.id.wrongEmailButton, R.id.emailAccuracyFragment).back(R.id.isAllCheckedFragment)
            .toolbarNavigation()
        assertTrue(activity.isFinishing)
        assertTrue(flow().click(R.id.positiveButton).click(R.id.ticketSampleImageView).isFinishing)
    }

    /**
     * Starts the separate instruction graph with the new-instruction flag and a request id.
     */
    private fun instruction(isNew: Boolean, id: String) =
        start(R.xml.find_ticket_instruction_graph, InstructionFragment.wrapArgsToBundle(isNew, id))

    /**
     * Registers a request on the support server for the given email with the REMEMBER answer, and
     * returns the id passed to the instruction graph.
     */
    private fun request(email: String) = AppComponent.get().supportServer().createRequest(email, SellerAnswer.REMEMBER)

    @Test
    fun recentInstruction_copiesOpensContactsAndMails() {
        // An existing request with the flag false opens the recent-instruction destination, and
        // the progress view is gone once loading ends.
        val activity = instruction(false, request(email))
        assertEquals(R.id.recentInstructionFragment, activity.at())
        assertEquals(View.GONE, activity.v<View>(R.id.progressBarView).visibility)
        assertEquals("Recent instruction", activity.title())
        assertEquals("Log in at Skyline Tickets", activity.text(R.id.stepsTitleTextView))
        assertTrue(activity.text(R.id.stepsTextView).contains("2. Log in with $email"))
        assertEquals("No account with the seller?", activity.text(R.id.warningTitleTextView))
        activity.click(R.id.copyCodeButton)
        // The copy button puts the code on the clipboard and names it in the toast; both are
        // checked as one pair.
        assertEquals("SK4J9Q" to "Code SK4J9Q copied", clip() to toast())
        activity.click(R.id.copyOrderNumberButton)
        assertEquals("Order number copied", toast())
        val contacts = activity.v<ViewGroup>(R.id.warningContactsViewGroup)
        // With the contacts container hidden, the contact rows sit in the warning group: row 0
        // dials, row 1 copies.
        assertEquals(View.GONE, activity.v<View>(R.id.contactsContainerViewGroup).visibility)
        contacts.getChildAt(0).tap()
        assertEquals("tel:+442071234567", shadowOf(activity).nextStartedActivity.data.toString())
        contacts.getChildAt(1).tap()
        assertEquals("+447700900123" to "Phone number copied", clip() to toast())
        // A number the device's country cannot format shows as it is.
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as InstructionFragment
        assertEquals("1", screen.formatPhoneTexts(Contact.Phone("1")).first)
        // With messengers attached the second text still starts with the unformatted number.
        assertTrue(screen.formatPhoneTexts(Contact.Phone("1", true, listOf(SocialNetwork.TELEGRAM))).second.startsWith("1"))
        activity.click(R.id.openWebsiteButton)
        assertEquals("https://skyline-tickets.example", shadowOf(activity).nextStartedActivity.data.toString())

        // The request button opens the send form, prefilled with the email of the request.
        val field = activity.click(R.id.requestInstructionButton).v<EditText>(R.id.emailTextInputEditText)
        assertEquals(email, field.text.toString())
        // A blank entry stays on the form with the field error set.
        field.setText(" ")
        activity.click(R.id.sendInstructionButton)
        assertEquals("Enter an email", activity.v<TextInputLayout>(R.id.emailTextInputLayout).error)
        // This address gets past the form to the send, and comes back with the network-failure
        // toast.
        field.setText("me@mail")
        activity.click(R.id.sendInstructionButton)
        assertEquals("Could not reach the support service, try again", toast())
        field.setText("me@mail.example")
        // The keyboard's done action sends just like the send button.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(getMainLooper()).idle()
        assertEquals("Instruction sent to me@mail.example", toast())
        // The support server records each sent mail with its recipient as the first element.
        assertEquals("me@mail.example", AppComponent.get().supportServer().sentMails.single().first)

        assertEquals("Got it", activity.text(R.id.okButton))
        assertTrue(activity.click(R.id.okButton).isFinishing)
    }

    @Test
    fun newInstructionConsumesBack_andAFailedLoadShowsTheNetworkError() {
        // On a new instruction back is consumed: the screen changes to the recent-instruction
        // destination and the activity keeps running.
        val activity = instruction(true, request(email)).back(R.id.recentInstructionFragment)
        assertFalse(activity.isFinishing)
        // This button restarts the search at the email check, carrying the request's email.
        activity.click(R.id.canNotFindTicketButton, R.id.checkSuggestedEmailFragment)
        assertEquals(email, activity.text(R.id.emailTextView))

        // A request for another email makes the load fail. The progress view and the content are
        // then both hidden, and the network toast is shown.
        val failed = instruction(false, request("nobody@example.com"))
        assertEquals(View.GONE, failed.v<View>(R.id.progressBarView).visibility)
        assertEquals(View.GONE, failed.v<View>(R.id.nestedScrollView).visibility)
        assertEquals("Could not reach the support service, try again", toast())
    }
}
