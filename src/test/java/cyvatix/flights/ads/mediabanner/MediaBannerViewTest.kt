/*
 * Exercises MediaBannerView against a stub ad server, reached through MediaBannerWebPageLoader.
 * banner() puts a fresh view into main_container, binds it and runs the looper; idle(ms) advances
 * the clock so that 500 ms covers the expand and collapse transitions. The loader is built once
 * per test and reused by every banner() call, so a second bind of the same params gets the WebView
 * the first one used.
 */
package cyvatix.flights.ads.mediabanner

import android.os.Looper.getMainLooper
import android.view.*
import android.widget.FrameLayout
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams.ExpandParams
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams.ExpandParams.CollapseButtonLocation.*
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ads.MediaBannerAdServer

@RunWith(RobolectricTestRunner::class)
class MediaBannerViewTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val parent = activity.findViewById<ViewGroup>(R.id.main_container)!!
    /**
     * Only "b1" is published, so any other id, such as "none", has no page.
     */
    private val loader = MediaBannerWebPageLoader(activity, MediaBannerAdServer().apply { publish("b1", "Hotels", "https://a.example/") })
    /**
     * Expandable to 200 px, with the collapse button at the top left.
     */
    private val expandable = MediaBannerParams("b1", ExpandParams(true, 200, collapseButtonLocation = TOP_LEFT))

    /**
     * Clearing the container first keeps a single banner in it; idling afterwards lets the work
     * posted by bindTo run.
     */
    private fun banner(params: MediaBannerParams) = MediaBannerView.create(parent, loader).also {
        parent.removeAllViews()
        parent.addView(it)
        it.bindTo(params)
        idle()
    }
    /**
     * With the default 0 ms, only the tasks already due are run.
     */
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun MediaBannerView.v(id: Int) = findViewById<View>(id)!!

    @Test
    fun bannerShowsItsPageExpandsAndCollapses() {
        val view = banner(expandable)
        val webView = loader.getWebView(expandable)!!
        assertSame(webView, (view.v(R.id.webViewContainer) as ViewGroup).getChildAt(0))
        val clicks = view.observeClicks().test()
        // A navigation to the page URL counts as a click, so exactly one value is emitted.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://a.example/")
        clicks.assertValueCount(1)

        view.v(R.id.overlayView).performClick()
        idle(500)
        val button = view.v(R.id.collapseButton)
        // After the tap, the container reaches the 200 px expanded height and the button is fully
        // opaque; TOP_LEFT becomes TOP|START gravity.
        assertTrue(button.isShown && button.alpha == 1f && view.v(R.id.webViewContainer).height == 200)
        assertEquals(Gravity.TOP or Gravity.START, (button.layoutParams as FrameLayout.LayoutParams).gravity)

        // Bound again while expanded: the collapse button shows at once.
        val again = banner(expandable)
        assertTrue(again.v(R.id.collapseButton).isShown)
        again.v(R.id.collapseButton).performClick()
        idle(500)
        // Collapsing returns the WebView to 130 px, clears its tag and makes the overlay tappable
        // again.
        assertTrue(webView.layoutParams.height == 130 && webView.tag == null && again.v(R.id.overlayView).isClickable)
        assertFalse(again.v(R.id.collapseButton).isShown)
    }

    @Test
    fun expandedHeightRulesHiddenButtonAndMissingBanner() {
        val view = banner(MediaBannerParams("b1", ExpandParams(true, collapseButtonLocation = HIDDEN)))
        // With expandedHeight 0, the height is width / ratio: a ratio of 2 on a 720 px container
        // gives 360.
        assertEquals(view.v(R.id.webViewContainer).width / 2f, view.calculateExpandedHeight(ExpandParams(expandedHeight = 0, expandedHeightRatio = 2f)))
        // A negative ratio falls back to the fixed 130.
        assertEquals(130f, view.calculateExpandedHeight(ExpandParams(expandedHeightRatio = -1f)))
        view.v(R.id.overlayView).performClick()
        idle(500)
        assertFalse(view.v(R.id.collapseButton).isShown)

        // Without ExpandParams the overlay is not tappable. For an unpublished id, clicks complete
        // at once with no values, and even expand=true leaves the overlay inert.
        assertFalse(banner(MediaBannerParams("b1")).v(R.id.overlayView).isClickable)
        banner(MediaBannerParams("none")).observeClicks().test().assertComplete().assertNoValues()
        assertFalse(banner(MediaBannerParams("none", ExpandParams(true))).v(R.id.overlayView).isClickable)
    }
}
