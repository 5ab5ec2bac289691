/*
 * Drives the distance row of the filters list: a slider, a tag showing the current distance, a
 * target label and a select-on-map button. The presenter pushes one of three view models through
 * `bindTo`. `Initialized` enables and fills every control, `NotInitialized` dims and disables
 * them, and `DistanceLabel` only rewrites the tag text. User input leaves through Rx streams:
 * every slider change goes to the tracking stream, while only changes made when the slider is not
 * pressed go to `distanceChanges`. `create` must assign `component` before the presenter is
 * requested.
 */
package com.calbelor.ui.screen.filters.distance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import cyvatix.common.mvp.view.layout.MvpLinearLayout
import cyvatix.common.ui.util.getColor
import cyvatix.common.ui.util.getString
import cyvatix.library.view.Slider
import cyvatix.library.view.slider.interpolator.ExponentialInterpolator
import com.calbelor.core.R
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.FiltersItemModel
import com.calbelor.ui.screen.filters.distance.DistanceFilterViewModel.DistanceLabel
import com.calbelor.ui.screen.filters.distance.DistanceFilterViewModel.Initialized
import com.calbelor.ui.screen.filters.distance.DistanceFilterViewModel.NotInitialized
import com.calbelor.ui.utils.kotlin.singleClicks
import com.calbelor.utils.kotlin.getFloatDimension
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import kotlinx.android.synthetic.main.hl_item_filter_distance.view.*

class DistanceFilterView(
    context: Context,
    attrs: AttributeSet
) : MvpLinearLayout<DistanceFilterContract.View, DistanceFilterPresenter>(context, attrs),
    DistanceFilterContract.View {

    // Read once from dimension resources and applied as container alpha, depending on whether the
    // filter is initialized.
    val notInitializedAlpha = context.getFloatDimension(R.dimen.hl_disabled_alpha)
    val initializedAlpha = context.getFloatDimension(R.dimen.hl_enabled_alpha)
    // These are `PublishRelay`s, so they never terminate and do not replay, and a subscriber only
    // sees values emitted after it subscribes.
    val distanceChangesStream = PublishRelay.create<Double>()
    val distanceTrackingChangesStream = PublishRelay.create<Double>()

    // Slider value at which the filter tag is shown as inactive
    var defaultValue: Float? = null

    lateinit var component: DistanceFilterComponent

    override fun bindTo(model: FiltersItemModel.DistanceFilter) {
        super<DistanceFilterContract.View>.bindTo(model)
    }

    override fun bindTo(model: FiltersItemModel.DistanceFilter, payloads: List<Any>) {
        super<DistanceFilterContract.View>.bindTo(model, payloads)
    }

    override fun createPresenter(): DistanceFilterPresenter {
        return component.presenter()
    }

    // The listener is installed here because the slider child exists only after inflation
    // finishes.
    override fun onFinishInflate() {
        super.onFinishInflate()
        initDistanceSeekBar()
    }

    // While disabled, a touch shows the uncompleted-search toast, but the default interception
    // result is still returned, so touch dispatch itself is unchanged.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    // As an expression, this `when` must cover every subtype of the view model to compile.
    override fun bindTo(viewModel: DistanceFilterViewModel): Unit = when (viewModel) {
        is Initialized -> bindToInitialized(viewModel)
        is NotInitialized -> bindToNotInitialized(viewModel)
        is DistanceLabel -> bindDistanceLabel(viewModel)
    }

    // Inside `with`, an unqualified `isEnabled` resolves to the view model when it has such a
    // member, because the innermost receiver wins. That is why the view's own flag is set through
    // `this@DistanceFilterView`.
    fun bindToInitialized(viewModel: Initialized) = with(viewModel) {
        slider.isEnabled = true
        slider.setBoundary(sliderRange.start.toFloat(), sliderRange.endInclusive.toFloat())
        slider.value = sliderValue.toFloat()
        seekBarContainer.alpha = initializedAlpha

        filterTag.text = getString(R.string.hl_up_to_num, distanceLabel)
        filterTag.setActivated(isEnabled)
        targetView.isEnabled = true
        targetView.text = targetTitle
        targetView.compoundDrawableTintList = ColorStateList.valueOf(getColor(R.color.hl_accent))
        labelContainer.alpha = initializedAlpha
        selectOnMapButtonContainer.isEnabled = true
        selectOnMapButtonContainer.alpha = initializedAlpha
        this@DistanceFilterView.isEnabled = true

        // A disabled filter takes the slider's upper bound as its default. For example, with
        // bounds 1..50 the default is 50, so the tag stays inactive at 50 and becomes active when
        // the user drags to 30.
        if (!isEnabled) {
            this@DistanceFilterView.defaultValue = slider.valueTo
        }
    }

    fun bindToNotInitialized(viewModel: NotInitialized) {
        slider.isEnabled = false
        seekBarContainer.alpha = notInitializedAlpha

        filterTag.text = getString(R.string.hl_up_to_num, viewModel.distanceLabel)
        filterTag.setActivated(false)
        targetView.isEnabled = false
        targetView.text = viewModel.targetTitle
        targetView.compoundDrawableTintList = ColorStateList.valueOf(getColor(R.color.hl_text_secondary))
        labelContainer.alpha = notInitializedAlpha
        selectOnMapButtonContainer.isEnabled = false
        selectOnMapButtonContainer.alpha = notInitializedAlpha
        isEnabled = false
        // With no default set, the listener's `to != defaultValue` is true for every value.
        defaultValue = null
    }

    fun bindDistanceLabel(viewModel: DistanceLabel) {
        filterTag.text = getString(R.string.hl_up_to_num, viewModel.distanceLabel)
    }

    fun initDistanceSeekBar() {
        slider.setInterpolator(ExponentialInterpolator.reverse())
        slider.setOnValuesChangedListener(object : Slider.OnValuesChangedListener {
            override fun onValuesChanged(slider: Slider, from: Float, to: Float) {
                // This is an exact float comparison, so the tag is inactive only when the value
                // equals `valueTo` exactly.
                filterTag.setActivated(to != defaultValue)
                distanceTrackingChangesStream.accept(to.toDouble())
                // While a finger holds the slider, only the tracking stream emits. Changes that
                // arrive with the slider not pressed also reach `distanceChanges`.
                if (!slider.isPressed) {
                    distanceChangesStream.accept(to.toDouble())
                }
            }
        })
    }

    override fun targetClicks(): Observable<Unit> {
        return targetView.singleClicks()
    }

    override fun distanceChanges(): Observable<Double> {
        return distanceChangesStream
    }

    override fun distanceTrackingChanges(): Observable<Double> {
        return distanceTrackingChangesStream
    }

    // Each subscription installs its own reset listener, replacing any earlier one, and disposing
    // it clears the listener.
    override fun filterTagClicks(): Observable<Unit> {
        return Observable.create { emitter ->
            filterTag.setOnResetButtonClickListener { emitter.onNext(Unit) }
            emitter.setCancellable { filterTag.setOnResetButtonClickListener(null) }
        }
    }

    override fun selectOnMapButtonClicks(): Observable<Unit> {
        return selectOnMapButtonContainer.singleClicks()
    }

    companion object {
        fun create(
            parent: ViewGroup,
            filtersComponent: FiltersComponent
        ): DistanceFilterView {
            // The cast requires the layout's root element to be a `DistanceFilterView`.
            // `component` is set in `apply`, before anything can call `createPresenter`.
            return ((parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.hl_item_filter_distance,
                parent,
                false
            ) as DistanceFilterView).apply {
                component = DaggerDistanceFilterComponent.factory().create(filtersComponent)
            }
        }
    }
}
