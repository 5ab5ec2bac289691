/*
 * Shows the minimum-rating filter as a slider with a tag that prints the chosen rating, wired to a
 * presenter through the MVP contract. bindTo switches between a dimmed, disabled not-initialized
 * look and an initialized look that places the slider at the bound rating. The slider listener is
 * set up once after inflation. It updates the tag on every value change and pushes the rating into
 * ratingChanges only when the slider is not pressed; minRatingChanges exposes that relay.
 * defaultValue ties the two paths: bindToInitialized records the unfiltered position, and the
 * listener marks the tag active whenever the slider is away from it.
 */
package com.calbelor.ui.screen.filters.rating

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cyvatix.common.mvp.view.layout.MvpFrameLayout
import cyvatix.common.ui.util.getString
import cyvatix.library.view.FilterTag
import cyvatix.library.view.Slider
import cyvatix.library.view.slider.interpolator.ExponentialInterpolator
import com.calbelor.core.R
import com.calbelor.core.filters.di.CoreFiltersComponent
import com.calbelor.sdk.di.CalbelorSdkComponent
import com.calbelor.ui.Toasts
import com.calbelor.utils.di.CoreUtilsComponent
import com.calbelor.utils.kotlin.getFloatDimension
import com.calbelor.utils.kotlin.round
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.util.Locale

internal open class RatingFilterView(
    context: Context,
    attrs: AttributeSet
) : MvpFrameLayout<RatingFilterContract.View, RatingFilterPresenter<RatingFilterContract.View>>(
    context,
    attrs
), RatingFilterContract.View {

    /**
     * Relay with no replay: subscribers only receive ratings accepted after they subscribe.
     * Ratings are held in tenths, so 75 is shown as 7.5.
     */
    private val ratingChanges = PublishRelay.create<Int>()
    private val notInitializedAlpha = context.getFloatDimension(R.dimen.hl_disabled_alpha)
    private val initializedAlpha = context.getFloatDimension(R.dimen.hl_enabled_alpha)
    /**
     * Null until an initialized, inactive view model is bound, and reset to null by
     * bindToNotInitialized. While it is null, newValue != defaultValue holds for every value, so
     * any slider change activates the tag.
     */
    private var defaultValue: Float? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Runs here because the slider can only be found once the layout's children are inflated.
        initRatingSeekBar()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Builds a new component chain from the app-wide utils, filters and SDK components each time a
     * presenter is requested.
     */
    override fun createPresenter() =
        DaggerRatingFilterComponent.factory()
            .create(
                DaggerRatingFilterDependenciesComponent.factory().create(
                    CoreUtilsComponent.get(),
                    CoreFiltersComponent.get(),
                    CalbelorSdkComponent.get()
                )
            )
            .presenter()

    override fun bindTo(viewModel: RatingFilterViewModel) {
        when (viewModel) {
            is RatingFilterViewModel.NotInitialized -> bindToNotInitialized()
            is RatingFilterViewModel.Initialized -> bindToInitialized(viewModel)
        }
    }

    private fun bindToNotInitialized() {
        findViewById<Slider>(R.id.slider).apply {
            isEnabled = false
            setValue(0f)
        }
        findViewById<FrameLayout>(R.id.seekBarContainer)
            .alpha = notInitializedAlpha
        findViewById<FilterTag>(R.id.filterTag).apply {
            isActivated = false
            // Shows zero through the same formatting as any other rating, giving "0.0" in a locale
            // that uses a dot as the decimal mark.
            text = this@RatingFilterView.getString(R.string.hl_from, formatRating(0))
            alpha = notInitializedAlpha
        }
        findViewById<TextView>(R.id.titleView)
            .alpha = notInitializedAlpha
        isEnabled = false

        defaultValue = null
    }

    private fun bindToInitialized(viewModel: RatingFilterViewModel.Initialized) {
        findViewById<Slider>(R.id.slider).apply {
            isEnabled = true
            setValue(viewModel.minRating.toFloat())
        }
        findViewById<FrameLayout>(R.id.seekBarContainer)
            .alpha = initializedAlpha
        findViewById<FilterTag>(R.id.filterTag).apply {
            isActivated = viewModel.isEnabled
            text = this@RatingFilterView.getString(R.string.hl_from, formatRating(viewModel.minRating))
            alpha = initializedAlpha
        }
        findViewById<TextView>(R.id.titleView)
            .alpha = initializedAlpha
        isEnabled = true

        // The value is only recorded when the filter is inactive, and the bound rating is taken
        // as the unfiltered position. When the filter is active, the previously recorded value
        // is kept.
        if (!viewModel.isEnabled) {
            defaultValue = viewModel.minRating.toFloat()
        }
    }

    private fun initRatingSeekBar() {
        findViewById<Slider>(R.id.slider).apply {
            interpolator = ExponentialInterpolator()
            setOnValuesChangedListener(object : Slider.OnValuesChangedListener {
                override fun onValuesChanged(
                    slider: Slider,
                    oldValue: Float,
                    newValue: Float
                ) {
                    this@RatingFilterView.findViewById<FilterTag>(R.id.filterTag).apply {
                        isActivated = newValue != defaultValue
                        // toInt truncates the slider's float, so 74.9 is shown and reported as 74,
                        // which displays as "7.4".
                        text = this@RatingFilterView.getString(R.string.hl_from, formatRating(newValue.toInt()))
                    }
                    // Only report the rating once the user has released the slider
                    if (!slider.isPressed) {
                        ratingChanges.accept(newValue.toInt())
                    }
                }
            })
        }
    }

    private fun formatRating(value: Int): String {
        // Converts tenths to one decimal using the default locale's separator: 75 gives 7.5,
        // printed as "7.5", or "7,5" where a comma is the decimal mark.
        return String.format(Locale.getDefault(), "%.1f", (value / 10.0).round(1))
    }

    override fun minRatingChanges(): Observable<Int> = ratingChanges

    /**
     * Registers the reset-button listener when the stream is subscribed and clears it when that
     * subscription is disposed.
     */
    override fun filterTagClicks(): Observable<Unit> =
        Observable.create<Unit> { emitter ->
            findViewById<FilterTag>(R.id.filterTag).setOnResetButtonClickListener { emitter.onNext(Unit) }
            emitter.setCancellable { findViewById<FilterTag>(R.id.filterTag).setOnResetButtonClickListener(null) }
        }

    companion object {

        fun create(
            parent: ViewGroup
        ): RatingFilterView =
            (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.hl_item_filter_rating, parent, false) as RatingFilterView
    }
}
