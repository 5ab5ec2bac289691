package com.calbelor.ui

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calbelor.core.filters.HotelFilters
import com.calbelor.core.filters.HotelFilters.DistanceTarget
import com.calbelor.ui.screen.filters.chain.ChainsFilterView
import com.calbelor.ui.screen.filters.distance.DistanceFilterView
import com.calbelor.ui.screen.filters.distance.DistanceTargetChooserFragment
import com.calbelor.ui.screen.filters.properties.PropertyTypesFilterView
import com.calbelor.ui.screen.filters.rating.RatingFilterView
import com.calbelor.ui.view.CheckableTextView
import com.google.android.material.chip.Chip
import com.welvono.R
import com.welvono.ui.activities.MainActivity
import cyvatix.common.ui.widget.shimmer.ShimmerLayout
import cyvatix.library.view.FilterTag
import cyvatix.library.view.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.cyvatix.di.AppComponent
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HotelFiltersTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }
    private val filters = AppComponent.get().hotelFilters()
    private val found = HotelFilters.Found(listOf("Hilton", "Ibis"),
        listOf(DistanceTarget("City centre", 10.0), DistanceTarget("Airport", 30.0)), mapOf("hotel" to 12))

    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun <V : View> V.attached() = also { root.addView(it); ShadowLooper.idleMainLooper() }
    private fun View.tag() = findViewById<FilterTag>(R.id.filterTag)!!
    private fun View.slider() = findViewById<Slider>(R.id.slider)!!
    private fun searchFinished() {
        filters.update { found = this@HotelFiltersTest.found }
        ShadowLooper.idleMainLooper()
    }

    /** A touch on a filter before the search finished shows the toast; the filter is dimmed and disabled. */
    private fun assertUnavailable(view: View) {
        ShadowToast.reset()
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(activity.getString(R.string.hl_filters_unavailable_message), ShadowToast.getTextOfLatestToast())
        assertFalse(view.isEnabled)
    }

    @Test
    fun chainsShowTheChosenChainsAndChooseAmongThoseFound() {
        val view = ChainsFilterView.create(root, AppComponent.get()).attached()
        val values = view.findViewById<TextView>(R.id.multiChoiceValues)!!
        assertEquals("Hotel chains", view.findViewById<TextView>(R.id.multiChoiceTitle)!!.text)
        assertEquals("Any", values.text)
        assertUnavailable(view)
        assertEquals(0.4f, view.alpha)

        searchFinished()
        view.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("Ibis"), filters.chains)
        assertEquals("Ibis", values.text)
    }

    @Test
    fun distanceSetsTheLimitFromTheTargetAndOpensTheTargetChooser() {
        val view = DistanceFilterView.create(root, AppComponent.get()).attached()
        assertUnavailable(view)
        assertEquals("up to 0.0 km", view.tag().text.toString())

        searchFinished()
        val target = view.findViewById<TextView>(R.id.targetView)!!
        assertEquals("City centre", target.text)
        assertEquals("up to 10.0 km", view.tag().text.toString())
        assertFalse(view.tag().isActivated)
        view.slider().value = 4f
        ShadowLooper.idleMainLooper()
        assertEquals(4.0, filters.maxDistance)
        assertTrue(view.tag().isActivated)
        view.tag().performCloseIconClick()
        ShadowLooper.idleMainLooper()
        assertNull(filters.maxDistance)

        target.performClick()
        ShadowLooper.idleMainLooper()
        val chooser = activity.supportFragmentManager.fragments.single { it is DistanceTargetChooserFragment }
        ((chooser as DistanceTargetChooserFragment).dialog as AlertDialog).listView.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("Airport", target.text)
        assertEquals("up to 30.0 km", view.tag().text.toString())
    }

    @Test
    fun propertyTypesLoadThenToggleTheFilter() {
        val view = PropertyTypesFilterView.create(root, AppComponent.get(), ValueAnimator.ofFloat(0f, 1f)).attached()
        val dormitories = view.findViewById<CheckableTextView>(R.id.excludeDormitoriesCheckBox)!!
        assertTrue(view.findViewById<ShimmerLayout>(R.id.excludeShimmerLayout)!!.isActive)
        assertFalse(dormitories.isEnabled)
        assertUnavailable(view)

        searchFinished()
        assertTrue(view.isEnabled && dormitories.isEnabled)
        assertFalse(view.findViewById<ShimmerLayout>(R.id.excludeShimmerLayout)!!.isActive)
        val group = view.findViewById<FrameLayout>(R.id.propertyTypesContainer) as android.view.ViewGroup
        val chips = (0 until group.childCount).map { (group.getChildAt(it) as ShimmerLayout).getChildAt(0) as Chip }
        assertEquals(listOf("Hotels", "Apartments", "Hostels", "Villas"), chips.map { it.text.toString() })
        assertEquals(listOf(true, false, false, false), chips.map { it.isEnabled })
        chips[0].performClick()
        dormitories.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("hotel"), filters.propertyTypes)
        assertTrue(filters.excludeDormitories)
    }

    @Test
    fun ratingReportsTheMinimumAndFormatsItForTheLocale() {
        Locale.setDefault(Locale.GERMANY)
        val view = RatingFilterView.create(root).attached()
        assertEquals("from 0,0", view.tag().text.toString())
        assertUnavailable(view)

        searchFinished()
        assertFalse(view.tag().isActivated)
        view.slider().value = 85.7f
        ShadowLooper.idleMainLooper()
        assertEquals(85, filters.minRating)
        assertEquals("from 8,5", view.tag().text.toString())
        assertTrue(view.tag().isActivated)
        view.tag().performCloseIconClick()
        ShadowLooper.idleMainLooper()
        assertNull(filters.minRating)
        assertEquals(0f, view.slider().value)
    }
}
