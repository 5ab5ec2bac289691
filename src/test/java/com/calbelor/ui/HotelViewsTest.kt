/*
 * Robolectric tests, with native graphics, of hotel screen views: review summary and gate items,
 * the tablet app bar, a checkable text view, view helper streams and the filter views. Every view
 * goes into one FrameLayout set as a real activity's content, and idle advances the main looper so
 * layout, posted work and animations run. Filter tests work through the HotelFilters from
 * AppComponent: searchFinished publishes found data, and each test checks the view before and
 * after it.
 */
package com.calbelor.ui

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.*
import com.calbelor.core.filters.HotelFilters
import com.calbelor.core.filters.HotelFilters.DistanceTarget
import com.calbelor.ui.screen.filters.chain.ChainsFilterView
import com.calbelor.ui.screen.filters.distance.*
import com.calbelor.ui.screen.filters.properties.PropertyTypesFilterView
import com.calbelor.ui.screen.filters.rating.RatingFilterView
import com.calbelor.ui.screen.hotel.repo.entity.HotelRatingsData.HotelReviewHighlight
import com.calbelor.ui.screen.hotel.reviews.gateselector.item.*
import com.calbelor.ui.screen.hotel.reviews.summarized.item.review.SummarizedReviewsItemView
import com.calbelor.ui.screen.search.TabletAppBarButtonsLayout
import com.calbelor.ui.screen.search.gates.item.*
import com.calbelor.ui.utils.kotlin.*
import com.calbelor.ui.view.CheckableTextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.*
import com.google.android.material.chip.Chip
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.common.ui.widget.shimmer.ShimmerLayout
import cyvatix.library.view.*
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import ru.cyvatix.di.AppComponent

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HotelViewsTest {

  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  private val parent = FrameLayout(activity).also { activity.setContentView(it) }

  private fun View.find(id: Int) = findViewById<View>(id)!!
  private fun View.text(id: Int) = (find(id) as TextView).text.toString()
  private fun View.shown(id: Int) = find(id).visibility == View.VISIBLE
  /**
   * Advances the main looper by ms, 50 by default, running whatever falls due.
   */
  private fun idle(ms: Long = 50) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)
  /**
   * The fixed values give 1570 reviews and a 300-character text of sixty "Fine " repeats; only the
   * score and the quotes vary.
   */
  private fun highlight(score: Int, quotes: List<String> = emptyList()) = HotelReviewHighlight(score, "Bar", 1570, "Fine ".repeat(60), quotes)

  @Test
  fun summarizedReview() {
    val item = SummarizedReviewsItemView.create(parent)
    item.bindTo(highlight(91, listOf("Great cocktails", "Nice bar")))
    // Score 91 shows as 9.1, and 1570 shows as 1,570 reviews.
    assertEquals("9.1 1,570 reviews", item.text(R.id.ratingView) + " " + item.text(R.id.reviewCountView))
    assertEquals(2, (item.find(R.id.highlightsContainer) as ViewGroup).childCount)
    // Rebinding replaces the highlights, so two children become one.
    item.bindTo(highlight(50, listOf("Fine")), emptyList())
    assertEquals(1, (item.find(R.id.highlightsContainer) as ViewGroup).childCount)

    // At 60 px tall the text view is hidden; at 400 px it shows with between 1 and 30 lines.
    parent.addView(item, FrameLayout.LayoutParams(300, 60))
    idle()
    assertFalse(item.shown(R.id.textView))
    item.layoutParams = FrameLayout.LayoutParams(300, 400)
    idle()
    assertTrue(item.shown(R.id.textView) && (item.find(R.id.textView) as TextView).maxLines in 1..30)
  }

  @Test
  fun scoreBands() {
    val item = SummarizedReviewsItemView.create(parent)
    // The band edges: 49 is low, 69 is medium and 70 is high, each checked through the name's text
    // colour.
    mapOf(49 to R.color.hl_rating_low, 69 to R.color.hl_rating_medium, 70 to R.color.hl_rating_high).forEach { (score, colour) ->
      item.bindTo(highlight(score))
      assertEquals(ContextCompat.getColor(activity, colour), (item.find(R.id.nameView) as TextView).currentTextColor)
    }
    // A score of 101 throws, with the score in the message.
    assertEquals("invalid score = 101", runCatching { item.bindTo(highlight(101)) }.exceptionOrNull()?.message)
  }

  @Test
  fun reviewGateItem() {
    val item = ReviewGateItemView.create(parent)
    item.bindTo(ReviewGateItemModel(ReviewGateItemModel.Gate(1, "Booking"), checked = true))
    assertTrue((item.find(R.id.radioBtn) as RadioButton).isChecked)
    assertEquals("Booking", item.text(R.id.gateName))
  }

  /**
   * Inflates a fresh bar at the given width and 100 px tall, replacing the last one, and lets it
   * lay out.
   */
  private fun appBar(width: Int): TabletAppBarButtonsLayout {
    parent.removeAllViews()
    val bar = LayoutInflater.from(activity).inflate(R.layout.hl_tablet_app_bar_buttons, parent, false)
    parent.addView(bar, FrameLayout.LayoutParams(width, 100))
    idle()
    return bar as TabletAppBarButtonsLayout
  }

  private fun View.weight(id: Int) = (find(id).layoutParams as LinearLayout.LayoutParams).weight

  @Test
  fun appBarFittingPasses() {
    val wide = appBar(3000)
    // Button weights keep the ratio of the widths countButtonsWidth measures, to within 0.01.
    val ratio = wide.weight(R.id.sortButton) / wide.weight(R.id.filtersButton)
    val (state, sort, filters) = wide.countButtonsWidth()
    assertEquals(sort.toFloat() / filters, ratio, 0.01f)
    // Ten pixels short of the three widths plus three sort-button margins, the bar still shows
    // text labels and no icon.
    val labels = appBar(state + sort + filters + wide.find(R.id.sortButton).horizontalMargins * 3 - 10)
    assertTrue(!labels.shown(R.id.sortButtonIcon) && labels.shown(R.id.sortButtonText))
    // At 10 px the bar falls back to icons, hiding the labels, and the state button gets weight 1.
    val icons = appBar(10)
    assertTrue(icons.shown(R.id.sortButtonIcon) && !icons.shown(R.id.filtersButtonText))
    assertEquals(1f, icons.weight(R.id.stateButton))
  }

  @Test
  fun gateItem() {
    // fetches fail at once: no host is reached
    Fresco.shutDown()
    Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity).setNetworkFetcher(object : BaseNetworkFetcher<FetchState>() {
      override fun createFetchState(consumer: Consumer<EncodedImage>, context: ProducerContext) = FetchState(consumer, context)
      override fun fetch(state: FetchState, callback: NetworkFetcher.Callback) = callback.onFailure(IOException("offline"))
    }).build())
    val item = GateItemView.create(parent, ColorDrawable(), ValueAnimator.ofFloat(0f, 1f))
    parent.addView(item)
    // A model without a gate shows the placeholder.
    item.bindTo(GateViewModel(null, null, false, false))
    idle()
    assertTrue(item.shown(R.id.gatePlaceholder))
    item.bindTo(GateViewModel(7, "Agoda", false, false))
    idle()
    // With a gate, the progress bar shows while the logo loads, and the placeholder, check mark
    // and name stay hidden.
    assertEquals(listOf(false, true, false, false),
      listOf(R.id.gatePlaceholder, R.id.progressbar, R.id.checkMark, R.id.gateName).map { item.shown(it) })
    // the window stays GONE here
    item.find(R.id.gateLogo).onVisibilityAggregated(true)
    // Polls up to 200 times, each an idle plus a 10 ms sleep, until the gate name shows.
    repeat(200) { if (!item.shown(R.id.gateName)) idle().also { Thread.sleep(10) } }
    assertTrue(item.shown(R.id.gateName))

    // Checking the gate starts the item's animator; 300 ms later the check mark shows and the
    // progress bar is gone.
    item.bindTo(GateViewModel(7, "Agoda", true, false))
    idle()
    assertNotNull(item.animator)
    idle(300)
    assertTrue(item.shown(R.id.checkMark) && !item.shown(R.id.progressbar))
  }

  @Test
  fun checkableText() {
    // Standard text attributes plus the app's own drawablePadding of 6 px and textPadding of 4 px.
    val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Pets")
      .addAttribute(android.R.attr.textColor, "#ff0000").addAttribute(android.R.attr.textSize, "20px")
      .addAttribute(android.R.attr.singleLine, "true").addAttribute(R.attr.drawablePadding, "6px")
      .addAttribute(R.attr.textPadding, "4px").build()
    val view = CheckableTextView(activity, attrs)
    val text = view.find(R.id.textView) as TextView
    val box = view.find(R.id.checkBox) as CheckBox
    // singleLine gives maxLines 1, and #ff0000 reads back as the opaque red 0xffff0000.
    assertEquals(listOf("Pets", 0xffff0000.toInt(), 20f, 1), listOf(text.text.toString(), text.currentTextColor, text.textSize, text.maxLines))
    // The box sits 6 px from the end, and the text ends 6 + box width + 4 px from it, clearing the
    // box and its padding.
    assertEquals(listOf(6, 6 + box.measuredWidth + 4), listOf(box, text).map { (it.layoutParams as FrameLayout.LayoutParams).marginEnd })
    val changes = view.checkedChanges().test()
    parent.addView(view, FrameLayout.LayoutParams(300, 60))
    idle()
    // A tap at (5, 5) checks the box and performClick unchecks it, giving the values true, then
    // false.
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0)) }
    idle()
    assertTrue(box.isChecked)
    view.performClick()
    changes.assertValues(true, false)
  }

  @Test
  fun viewHelpers() {
    val button = View(activity)
    parent.addView(button)
    val clicks = button.singleClicks().test()
    val touches = button.singleTouches().test()
    val measured = button.afterMeasured().test()
    // Two clicks and two touch-downs in a row yield a single value each, and afterMeasured
    // completes once.
    repeat(2) { button.performClick(); button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)) }
    idle()
    assertEquals(listOf(1, 1, 1), listOf(clicks.valueCount(), touches.valueCount(), measured.completions().toInt()))

    val list = RecyclerView(activity)
    list.layoutManager = LinearLayoutManager(activity)
    list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      override fun getItemCount() = 50
      override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(TextView(activity).apply { height = 40 }) {}
      override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) = Unit
    }
    parent.addView(list, FrameLayout.LayoutParams(100, 200))
    idle()
    // Fifty 40 px rows fill a 200 px list; snapping centres row 30 at (200 - 40) / 2 = 80 px from
    // the top.
    list.snapToPosition(30, LinearSnapHelper())
    idle(2000)
    assertEquals(80, list.layoutManager!!.findViewByPosition(30)!!.top)
  }

  /**
   * The same HotelFilters the filter views read, so tests change and inspect filter state through
   * it.
   */
  private val filters = AppComponent.get().hotelFilters()
  private val locale = Locale.getDefault()

  /**
   * Restores the default locale, which ratingFilterAndTagFormat changes to German.
   */
  @After
  fun restoreLocale() = Locale.setDefault(locale)

  /**
   * Adds the view to parent and idles so it is attached and laid out, then returns the view.
   */
  private fun <V : View> V.attached() = also { this@HotelViewsTest.parent.addView(it); idle() }
  private fun View.tag() = find(R.id.filterTag) as FilterTag
  private fun View.slider() = find(R.id.slider) as Slider
  private fun searchFinished() {
    // The found data: two chains, two distance targets with their limits in km, and a count for
    // the hotel type.
    filters.update { found = HotelFilters.Found(listOf("Hilton", "Ibis"), listOf(DistanceTarget("City centre", 10.0), DistanceTarget("Airport", 30.0)), mapOf("hotel" to 12)) }
    idle()
  }

  /** Before a search finished: disabled, a touch shows the toast. */
  private fun assertUnavailable(view: View) {
    ShadowToast.reset()
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    assertEquals(activity.getString(R.string.hl_filters_unavailable_message), ShadowToast.getTextOfLatestToast())
    assertFalse(view.isEnabled)
  }

  @Test
  fun chainsFilter() {
    val view = ChainsFilterView.create(parent, AppComponent.get()).attached()
    assertEquals("Hotel chains Any", view.text(R.id.multiChoiceTitle) + " " + view.text(R.id.multiChoiceValues))
    assertUnavailable(view)
    assertEquals(0.4f, view.alpha)

    searchFinished()
    view.performClick()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    // Toggles the second chain, Ibis, and confirms.
    dialog.listView.performItemClick(null, 1, 1)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
    assertEquals(setOf("Ibis"), filters.chains)
    assertEquals("Ibis", view.text(R.id.multiChoiceValues))
  }

  @Test
  fun distanceFilter() {
    val view = DistanceFilterView.create(parent, AppComponent.get()).attached()
    assertUnavailable(view)
    // Before a search the tag reads up to 0.0 km.
    assertEquals("up to 0.0 km", view.tag().text.toString())

    searchFinished()
    // After the search the first target, City centre, is chosen and the tag shows its 10.0 km
    // limit; the tag stays inactive until a limit is set.
    assertEquals("City centre up to 10.0 km", view.text(R.id.targetView) + " " + view.tag().text)
    assertFalse(view.tag().isActivated)
    // Moving the slider to 4 sets maxDistance to 4.0 and activates the tag; the tag's close icon
    // then clears the limit to null.
    view.slider().value = 4f
    idle()
    assertEquals(4.0, filters.maxDistance)
    assertTrue(view.tag().isActivated)
    view.tag().performCloseIconClick()
    idle()
    assertNull(filters.maxDistance)

    view.find(R.id.targetView).performClick()
    idle()
    // The chooser fragment's alert dialog lists the targets; picking its second row switches to
    // Airport and its 30.0 km.
    val chooser = activity.supportFragmentManager.fragments.single { it is DistanceTargetChooserFragment }
    ((chooser as DistanceTargetChooserFragment).dialog as AlertDialog).listView.performItemClick(null, 1, 1)
    idle()
    assertEquals("Airport up to 30.0 km", view.text(R.id.targetView) + " " + view.tag().text)
  }

  @Test
  fun propertyTypesFilter() {
    val view = PropertyTypesFilterView.create(parent, AppComponent.get(), ValueAnimator.ofFloat(0f, 1f)).attached()
    val dormitories = view.find(R.id.excludeDormitoriesCheckBox)
    val shimmer = view.find(R.id.excludeShimmerLayout) as ShimmerLayout
    // Before a search the exclude row shimmers and its checkbox is disabled.
    assertTrue(shimmer.isActive)
    assertFalse(dormitories.isEnabled)
    assertUnavailable(view)

    searchFinished()
    assertTrue(view.isEnabled && dormitories.isEnabled)
    assertFalse(shimmer.isActive)
    val group = view.find(R.id.propertyTypesContainer) as ViewGroup
    val chips = (0 until group.childCount).map { (group.getChildAt(it) as ShimmerLayout).getChildAt(0) as Chip }
    // Only the Hotels chip is enabled; searchFinished gives a count only for the hotel type.
    assertEquals("Hotels true, Apartments false, Hostels false, Villas false", chips.joinToString { "${it.text} ${it.isEnabled}" })
    // Selecting Hotels and ticking the checkbox set the hotel type and excludeDormitories.
    chips[0].performClick()
    dormitories.performClick()
    idle()
    assertEquals(setOf("hotel"), filters.propertyTypes)
    assertTrue(filters.excludeDormitories)
  }

  @Test
  fun ratingFilterAndTagFormat() {
    // With the German locale the tag uses a decimal comma.
    Locale.setDefault(Locale.GERMANY)
    val view = RatingFilterView.create(parent).attached()
    assertEquals("from 0,0", view.tag().text.toString())
    assertUnavailable(view)

    searchFinished()
    assertFalse(view.tag().isActivated)
    // 85.7 is stored as minRating 85 and shown in tenths: 85 / 10 = 8.5, written 8,5. The tag
    // activates, and its close icon clears the rating.
    view.slider().value = 85.7f
    idle()
    assertEquals(85, filters.minRating)
    assertEquals("from 8,5", view.tag().text.toString())
    assertTrue(view.tag().isActivated)
    view.tag().performCloseIconClick()
    idle()
    assertNull(filters.minRating)
  }
}
