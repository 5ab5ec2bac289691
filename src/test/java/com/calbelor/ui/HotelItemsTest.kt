package com.calbelor.ui

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calbelor.ui.screen.hotel.repo.entity.HotelRatingsData.HotelReviewHighlight
import com.calbelor.ui.screen.hotel.reviews.gateselector.item.ReviewGateItemModel
import com.calbelor.ui.screen.hotel.reviews.gateselector.item.ReviewGateItemView
import com.calbelor.ui.screen.hotel.reviews.summarized.item.review.SummarizedReviewsItemView
import com.calbelor.ui.screen.search.TabletAppBarButtonsLayout
import com.calbelor.ui.screen.search.gates.item.GateItemView
import com.calbelor.ui.screen.search.gates.item.GateViewModel
import com.calbelor.ui.utils.kotlin.addBottomPadding
import com.calbelor.ui.utils.kotlin.afterMeasured
import com.calbelor.ui.utils.kotlin.desiredWidth
import com.calbelor.ui.utils.kotlin.horizontalMargins
import com.calbelor.ui.utils.kotlin.singleClicks
import com.calbelor.ui.utils.kotlin.singleTouches
import com.calbelor.ui.utils.kotlin.snapToPosition
import com.calbelor.ui.utils.kotlin.verticalMargins
import com.calbelor.ui.view.CheckableTextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseNetworkFetcher
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import java.io.IOException
import java.util.concurrent.TimeUnit
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HotelItemsTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val parent = FrameLayout(activity).also { activity.setContentView(it) }

    private fun View.find(id: Int) = findViewById<View>(id)!!
    private fun View.text(id: Int) = (find(id) as TextView).text.toString()
    private fun idle() = ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)

    @Test
    fun summarizedReviewShowsScoreBandCountAndQuotes() {
        val item = SummarizedReviewsItemView.create(parent)
        item.bindTo(HotelReviewHighlight(91, "Drinks", 1570, "Fine drinks", listOf("Great cocktails", "Nice bar")))
        assertEquals("9.1", item.text(R.id.ratingView))
        assertEquals("1,570 reviews", item.text(R.id.reviewCountView))
        assertEquals("Fine drinks", item.text(R.id.textView))
        assertEquals(2, (item.find(R.id.highlightsContainer) as ViewGroup).childCount)
        item.bindTo(HotelReviewHighlight(50, "Bar", 1, "Ok", listOf("Fine")), emptyList())
        assertEquals("1 review", item.text(R.id.reviewCountView))
        assertEquals(1, (item.find(R.id.highlightsContainer) as ViewGroup).childCount)
    }

    @Test
    fun scoreBandsColourTheNameAndOutOfRangeFails() {
        val item = SummarizedReviewsItemView.create(parent)
        mapOf(0 to R.color.hl_rating_low, 49 to R.color.hl_rating_low, 69 to R.color.hl_rating_medium,
            70 to R.color.hl_rating_high, 100 to R.color.hl_rating_high).forEach { (score, colour) ->
            item.bindTo(HotelReviewHighlight(score, "n", 1, "t", emptyList()))
            assertEquals(ContextCompat.getColor(activity, colour), (item.find(R.id.nameView) as TextView).currentTextColor)
        }
        val failure = runCatching { item.bindTo(HotelReviewHighlight(101, "n", 1, "t", emptyList())) }.exceptionOrNull()
        assertEquals("invalid score = 101", failure?.message)
    }

    @Test
    fun summarizedReviewLimitsTextToTheHeightLeft() {
        val item = SummarizedReviewsItemView.create(parent)
        item.bindTo(HotelReviewHighlight(80, "Room", 3, "Long text ".repeat(40), listOf("q")))
        parent.addView(item, FrameLayout.LayoutParams(300, 60))
        idle()
        assertFalse(item.find(R.id.textView).visibility == View.VISIBLE)
        item.layoutParams = FrameLayout.LayoutParams(300, 400)
        idle()
        val text = item.find(R.id.textView) as TextView
        assertTrue(text.visibility == View.VISIBLE && text.maxLines in 1..30)
    }

    @Test
    fun reviewGateItemShowsSelectionAndName() {
        val item = ReviewGateItemView.create(parent)
        item.bindTo(ReviewGateItemModel(ReviewGateItemModel.Gate(1, "Booking"), checked = true))
        assertTrue((item.find(R.id.radioBtn) as android.widget.RadioButton).isChecked)
        assertEquals("Booking", item.text(R.id.gateName))
    }

    private fun appBar(width: Int): TabletAppBarButtonsLayout {
        val bar = LayoutInflater.from(activity).inflate(R.layout.hl_tablet_app_bar_buttons, parent, false) as TabletAppBarButtonsLayout
        parent.addView(bar, FrameLayout.LayoutParams(width, 100))
        idle()
        return bar
    }

    private fun View.weight(id: Int) = (find(id).layoutParams as LinearLayout.LayoutParams).weight

    @Test
    fun appBarButtonsShareTheWidthThenDropIconsThenLabels() {
        val wide = appBar(3000)
        val sum = listOf(R.id.stateButton, R.id.sortButton, R.id.filtersButton).sumOf { wide.weight(it).toDouble() }
        assertTrue(sum in 0.5..1.0 && wide.weight(R.id.stateButton) > 0f)
        assertEquals(View.VISIBLE, wide.find(R.id.sortButtonIcon).visibility)
        val full = wide.countButtonsWidth().toList().sum() + wide.find(R.id.sortButton).horizontalMargins * 3
        parent.removeAllViews()

        val labels = appBar(full - 10)
        assertEquals(View.GONE, labels.find(R.id.sortButtonIcon).visibility)
        assertEquals(View.VISIBLE, labels.find(R.id.sortButtonText).visibility)
        parent.removeAllViews()

        val icons = appBar(10)
        assertEquals(View.VISIBLE, icons.find(R.id.sortButtonIcon).visibility)
        assertEquals(View.GONE, icons.find(R.id.filtersButtonText).visibility)
        assertEquals(1f, icons.weight(R.id.stateButton))
    }

    /** The logo host is never reached: every fetch fails at once. */
    private fun offlineImages() {
        Fresco.shutDown()
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity).setNetworkFetcher(object : BaseNetworkFetcher<FetchState>() {
            override fun createFetchState(consumer: Consumer<EncodedImage>, context: ProducerContext) = FetchState(consumer, context)
            override fun fetch(state: FetchState, callback: NetworkFetcher.Callback) = callback.onFailure(IOException("offline"))
        }).build())
    }

    @Test
    fun gateItemShowsPlaceholderProgressCheckMarkAndNameFallback() {
        offlineImages()
        val item = GateItemView.create(parent, ColorDrawable(), ValueAnimator.ofFloat(0f, 1f))
        parent.addView(item)
        item.bindTo(GateViewModel(null, null, loaded = false, isRtl = false))
        idle()
        assertEquals(View.VISIBLE, item.find(R.id.gatePlaceholder).visibility)
        item.bindTo(GateViewModel(7, "Agoda", loaded = false, isRtl = false))
        idle()
        assertEquals(View.GONE, item.find(R.id.gatePlaceholder).visibility)
        assertEquals(View.VISIBLE, item.find(R.id.progressbar).visibility)
        assertEquals(View.GONE, item.find(R.id.checkMark).visibility)
        assertEquals(View.GONE, item.find(R.id.gateName).visibility)
        // Robolectric leaves the window GONE, so the logo is told it is shown: its request then fails offline.
        item.find(R.id.gateLogo).onVisibilityAggregated(true)
        repeat(200) { if (item.find(R.id.gateName).visibility != View.VISIBLE) { idle(); Thread.sleep(10) } }
        assertEquals(View.VISIBLE, item.find(R.id.gateName).visibility)

        item.bindTo(GateViewModel(7, "Agoda", loaded = true, isRtl = false))
        idle()
        assertNotNull(item.animator)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, item.find(R.id.checkMark).visibility)
        assertEquals(View.GONE, item.find(R.id.progressbar).visibility)
    }

    @Test
    fun checkableTextTakesItsAttributesAndToggles() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Pets allowed")
            .addAttribute(android.R.attr.textColor, "#ff0000")
            .addAttribute(android.R.attr.textSize, "20px")
            .addAttribute(android.R.attr.singleLine, "true")
            .addAttribute(R.attr.drawablePadding, "6px")
            .addAttribute(R.attr.textPadding, "4px")
            .build()
        val view = CheckableTextView(activity, attrs)
        val text = view.find(R.id.textView) as TextView
        val box = view.find(R.id.checkBox) as CheckBox
        assertEquals("Pets allowed", text.text.toString())
        assertEquals(0xffff0000.toInt(), text.currentTextColor)
        assertEquals(20f, text.textSize)
        assertEquals(1, text.maxLines)
        assertEquals(6, (box.layoutParams as FrameLayout.LayoutParams).marginEnd)
        assertEquals(6 + box.measuredWidth + 4, (text.layoutParams as FrameLayout.LayoutParams).marginEnd)
        val changes = view.checkedChanges().test()
        changes.assertNoValues()
        parent.addView(view, FrameLayout.LayoutParams(300, 60))
        idle()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0)) }
        idle()
        assertTrue(box.isChecked)
        view.performClick()
        changes.assertValues(true, false)
    }

    @Test
    fun viewHelpersThrottleMeasureAndSnap() {
        val button = View(activity)
        parent.addView(button, FrameLayout.LayoutParams(10, 10).apply { setMargins(1, 2, 3, 4) })
        val clicks = button.singleClicks().test()
        val touches = button.singleTouches().test()
        val measured = button.afterMeasured().test()
        repeat(2) {
            button.performClick()
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        }
        idle()
        clicks.assertValueCount(1)
        touches.assertValueCount(1)
        measured.assertComplete()
        assertEquals(4, button.horizontalMargins)
        assertEquals(6, button.verticalMargins)
        button.addBottomPadding(5)
        assertEquals(5, button.paddingBottom)
        assertTrue(SpannableString("abc").desiredWidth(TextPaint().apply { textSize = 20f }) > 0f)

        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 50
                override fun onCreateViewHolder(p: ViewGroup, t: Int) =
                    object : RecyclerView.ViewHolder(TextView(activity).apply { height = 40 }) {}
                override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) = Unit
            }
        }
        parent.addView(list, FrameLayout.LayoutParams(100, 200))
        idle()
        list.snapToPosition(30, LinearSnapHelper())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val item = list.layoutManager!!.findViewByPosition(30)!!
        assertEquals(80, item.top)
    }
}
