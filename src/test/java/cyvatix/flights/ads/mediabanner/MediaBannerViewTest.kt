package cyvatix.flights.ads.mediabanner

import android.os.Looper.getMainLooper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams.ExpandParams
import cyvatix.flights.ads.core.format.mediabanner.MediaBannerParams.ExpandParams.CollapseButtonLocation
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
    private val server = MediaBannerAdServer().apply { publish("b1", "Hotels", "https://ads.example/landing") }
    private val loader = MediaBannerWebPageLoader(activity, server)
    private val expandable = MediaBannerParams(
        "b1", ExpandParams(canExpand = true, expandedHeight = 200, collapseButtonLocation = CollapseButtonLocation.TOP_LEFT)
    )

    private fun banner(params: MediaBannerParams) = MediaBannerView.create(parent, loader).also {
        parent.removeAllViews()
        parent.addView(it)
        it.bindTo(params)
        idle()
    }
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> MediaBannerView.v(id: Int): T = findViewById<T>(id)!!

    @Test
    fun bannerShowsItsPageExpandsAndCollapses() {
        val view = banner(expandable)
        val webView = loader.getWebView(expandable)!!
        val container = view.v<ViewGroup>(R.id.webViewContainer)
        assertSame(webView, container.getChildAt(0))
        val clicks = view.observeClicks().test()
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://ads.example/landing")
        clicks.assertValueCount(1)

        view.v<View>(R.id.overlayView).performClick()
        idle(500)
        val button = view.v<View>(R.id.collapseButton)
        assertEquals(200, container.height)
        assertTrue(button.isShown && button.alpha == 1f)
        assertEquals(Gravity.TOP or Gravity.START, (button.layoutParams as FrameLayout.LayoutParams).gravity)

        // Bound again (Robolectric's WebView never takes a size, so the container keeps its own
        // height), the expanded banner shows its collapse button at once.
        val again = banner(expandable)
        assertSame(webView, again.v<ViewGroup>(R.id.webViewContainer).getChildAt(0))
        assertTrue(again.v<View>(R.id.collapseButton).isShown)

        again.v<View>(R.id.collapseButton).performClick()
        idle(500)
        assertEquals(130, webView.layoutParams.height)
        assertFalse(again.v<View>(R.id.collapseButton).isShown)
        assertTrue(again.v<View>(R.id.overlayView).isClickable)
        assertNull(webView.tag)
    }

    @Test
    fun expandedHeightRulesHiddenButtonAndMissingBanner() {
        val view = banner(MediaBannerParams("b1", ExpandParams(canExpand = true, collapseButtonLocation = CollapseButtonLocation.HIDDEN)))
        val width = view.v<View>(R.id.webViewContainer).width
        assertEquals(width / 2f, view.calculateExpandedHeight(ExpandParams(expandedHeight = 0, expandedHeightRatio = 2f)))
        assertEquals(130f, view.calculateExpandedHeight(ExpandParams(expandedHeightRatio = -1f)))
        view.v<View>(R.id.overlayView).performClick()
        idle(500)
        assertEquals(130, view.v<View>(R.id.webViewContainer).height)
        assertFalse(view.v<View>(R.id.collapseButton).isShown)

        val fixed = banner(MediaBannerParams("b1"))
        assertFalse(fixed.v<View>(R.id.overlayView).isClickable)
        val missing = banner(MediaBannerParams("none", ExpandParams(canExpand = false)))
        assertFalse(missing.isWebViewAttached())
        missing.observeClicks().test().assertComplete().assertNoValues()
    }
}
