/*
 * Drives the minimum-rating row. The presenter binds NotInitialized until a search fills found,
 * then the stored minRating in tenths, and writes the view's rating releases and tag taps back
 * through update. Two Dagger components build it: the first takes the utils, filters and SDK
 * components and exposes HotelFilters, and the second builds the presenter from the first.
 */
package com.calbelor.ui.screen.filters.rating

import com.calbelor.core.filters.HotelFilters
import com.calbelor.core.filters.di.CoreFiltersComponent
import com.calbelor.sdk.di.CalbelorSdkComponent
import com.calbelor.ui.screen.filters.HotelFilterPresenter
import com.calbelor.utils.di.CoreUtilsComponent
import com.hannesdorfmann.mosby.mvp.MvpView
import dagger.Component
import io.reactivex.Observable
import javax.inject.Inject

interface RatingFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: RatingFilterViewModel)
        fun minRatingChanges(): Observable<Int>
        fun filterTagClicks(): Observable<Unit>
    }
}

sealed class RatingFilterViewModel {
    object NotInitialized : RatingFilterViewModel()
    /** [minRating] in tenths; 0 with [isEnabled] false when any rating is kept. */
    data class Initialized(val minRating: Int, val isEnabled: Boolean) : RatingFilterViewModel()
}

/** Binds the minimum rating once the search finished; a release sets it (0: any), the tag clears it. */
class RatingFilterPresenter<V : RatingFilterContract.View> @Inject constructor(filters: HotelFilters) :
    HotelFilterPresenter<V>(filters) {

    override fun bind(view: V) = view.bindTo(
        if (filters.found == null) RatingFilterViewModel.NotInitialized
        else RatingFilterViewModel.Initialized(filters.minRating ?: 0, filters.minRating != null)
    )

    override fun events(view: V) = listOf(
        view.minRatingChanges().subscribe { rating ->
            val min = rating.takeIf { it > 0 }
            // Changes before a search has finished are ignored, as are repeats; e.g. a release at
            // 0 stores null and 75 stores 75, that is 7.5.
            if (filters.found != null && min != filters.minRating) filters.update { minRating = min }
        },
        view.filterTagClicks().subscribe { filters.update { minRating = null } }
    )
}

/**
 * CoreUtilsComponent and CalbelorSdkComponent expose nothing here; only CoreFiltersComponent
 * supplies hotelFilters.
 */
@Component(dependencies = [CoreUtilsComponent::class, CoreFiltersComponent::class, CalbelorSdkComponent::class])
interface RatingFilterDependenciesComponent {

    fun hotelFilters(): HotelFilters

    @Component.Factory
    interface Factory {
        fun create(utils: CoreUtilsComponent, filters: CoreFiltersComponent, sdk: CalbelorSdkComponent): RatingFilterDependenciesComponent
    }
}

/**
 * The presenter's only injected input, HotelFilters, comes from RatingFilterDependenciesComponent.
 */
@Component(dependencies = [RatingFilterDependenciesComponent::class])
interface RatingFilterComponent {

    /**
     * Fixes the presenter's view type parameter to the contract's View.
     */
    fun presenter(): RatingFilterPresenter<RatingFilterContract.View>

    @Component.Factory
    interface Factory {
        fun create(dependencies: RatingFilterDependenciesComponent): RatingFilterComponent
    }
}
