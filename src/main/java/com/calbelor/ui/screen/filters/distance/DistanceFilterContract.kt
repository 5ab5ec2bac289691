/*
 * Drives the distance filter row. The presenter reads the current target and maxDistance from
 * HotelFilters into one of three view models, and writes the view's slider and tag events back
 * through update, which re-binds the row. Dragging only refreshes the label; releasing commits a
 * limit. Target and map taps open DistanceTargetChooserFragment as a modal, but only after a
 * search has finished.
 */
package com.calbelor.ui.screen.filters.distance

import android.content.Context
import com.calbelor.core.R
import com.calbelor.core.filters.HotelFilters
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.FiltersItemModel
import com.calbelor.ui.screen.filters.HotelFilterPresenter
import com.calbelor.ui.view.recycler.ItemView
import com.hannesdorfmann.mosby.mvp.MvpView
import cyvatix.common.navigation.AppRouter
import dagger.Component
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject

interface DistanceFilterContract {
    interface View : MvpView, ItemView<FiltersItemModel.DistanceFilter> {
        override fun bindTo(model: FiltersItemModel.DistanceFilter) = Unit
        fun bindTo(viewModel: DistanceFilterViewModel)
        fun targetClicks(): Observable<Unit>
        fun distanceChanges(): Observable<Double>
        fun distanceTrackingChanges(): Observable<Double>
        fun filterTagClicks(): Observable<Unit>
        fun selectOnMapButtonClicks(): Observable<Unit>
    }
}

/**
 * Initialized once a search has finished with a target, NotInitialized otherwise.
 */
sealed class DistanceFilterViewModel {
    class Initialized(
        val sliderRange: ClosedFloatingPointRange<Double>,
        val sliderValue: Double,
        val distanceLabel: String,
        val isEnabled: Boolean,
        val targetTitle: CharSequence
    ) : DistanceFilterViewModel()

    class NotInitialized(val distanceLabel: String, val targetTitle: CharSequence) : DistanceFilterViewModel()

    /** The label alone, while the slider is dragged. */
    class DistanceLabel(val distanceLabel: String) : DistanceFilterViewModel()
}

/**
 * Binds the distance limit from the target; a release sets it (at the maximum: no limit), the tag
 * clears it, and the target and select-on-map taps open the target chooser.
 */
class DistanceFilterPresenter @Inject constructor(
    filters: HotelFilters,
    private val context: Context,
    private val router: AppRouter
) : HotelFilterPresenter<DistanceFilterContract.View>(filters) {

    /**
     * One decimal in the default locale, then the kilometre symbol resource; e.g. 12.04 is shown
     * as "12.0" followed by the symbol.
     */
    private fun label(distance: Double) =
        String.format(Locale.getDefault(), "%.1f %s", distance, context.getString(R.string.hl_kilometers_symbol))

    override fun bind(view: DistanceFilterContract.View) {
        val target = filters.currentTarget
        view.bindTo(
            if (filters.found == null || target == null) {
                // Without a finished search the slider has no range, so the label shows 0.0 and
                // the title falls back to the hl_city_center string.
                DistanceFilterViewModel.NotInitialized(label(0.0), target?.title ?: context.getString(R.string.hl_city_center))
            } else {
                // With no limit the slider sits at the target's farthest hotel; e.g. target max
                // 8.0 and no limit gives value 8.0 with isEnabled false.
                val distance = filters.maxDistance ?: target.maxDistance
                DistanceFilterViewModel.Initialized(0.0..target.maxDistance, distance, label(distance),
                    filters.maxDistance != null, target.title)
            }
        )
    }

    override fun events(view: DistanceFilterContract.View) = listOf(
        view.distanceTrackingChanges().subscribe { view.bindTo(DistanceFilterViewModel.DistanceLabel(label(it))) },
        view.distanceChanges().subscribe { distance ->
            val max = filters.currentTarget?.maxDistance ?: return@subscribe
            // A release at the maximum means no limit: with max 8.0, a release at 8.0 stores null
            // while 5.0 stores 5.0.
            val limit = distance.takeIf { it < max }
            // Skipping an unchanged value avoids a needless notify and re-bind.
            if (limit != filters.maxDistance) filters.update { maxDistance = limit }
        },
        view.filterTagClicks().subscribe { filters.update { maxDistance = null } },
        Observable.merge(view.targetClicks(), view.selectOnMapButtonClicks()).subscribe {
            // Before a search there are no targets to choose from, so taps are ignored.
            if (filters.found != null) router.openModalBottomSheet(DistanceTargetChooserFragment::class)
        }
    )
}

@Component(dependencies = [FiltersComponent::class])
interface DistanceFilterComponent {

    fun presenter(): DistanceFilterPresenter

    @Component.Factory
    interface Factory {
        fun create(filtersComponent: FiltersComponent): DistanceFilterComponent
    }
}
