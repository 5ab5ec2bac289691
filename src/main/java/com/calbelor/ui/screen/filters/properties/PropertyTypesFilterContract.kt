/*
 * Drives the property-type chips and the two exclude switches. bind maps the fixed TYPES list and
 * the HotelFilters values into one view model, and events write each toggle back through update,
 * which re-binds the view. Until a search fills found, every chip and the exclude state show
 * LOADING.
 */
package com.calbelor.ui.screen.filters.properties

import android.content.Context
import com.calbelor.core.filters.HotelFilters
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.HotelFilterPresenter
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel.ToggleState
import com.hannesdorfmann.mosby.mvp.MvpView
import com.welvono.R
import dagger.Component
import io.reactivex.Observable
import javax.inject.Inject

interface PropertyTypesFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: PropertyTypesFilterViewModel)
        fun togglePropertyType(): Observable<String>
        fun toggleExcludeDormitories(): Observable<Boolean>
        fun toggleExcludeSoldOutProperties(): Observable<Boolean>
    }
}

/**
 * excludePropertiesState is LOADING before a search finishes and ENABLED after, whatever the
 * counts.
 */
data class PropertyTypesFilterViewModel(
    val propertyTypes: List<PropertyType>,
    val excludePropertiesState: ToggleState,
    val excludeDormitories: Boolean,
    val excludeSoldOutProperties: Boolean
) {
    data class PropertyType(val id: String, val title: String, val iconRes: Int, val checked: Boolean, val state: ToggleState)
}

/**
 * The property types load until the search finishes; then a type with hotels found is enabled.
 * Toggles change the filter.
 */
class PropertyTypesFilterPresenter @Inject constructor(filters: HotelFilters, private val context: Context) :
    HotelFilterPresenter<PropertyTypesFilterContract.View>(filters) {

    override fun bind(view: PropertyTypesFilterContract.View) {
        val found = filters.found
        view.bindTo(PropertyTypesFilterViewModel(
            TYPES.map { (id, title) ->
                val state = when {
                    // A type with no count entry counts as zero hotels and shows DISABLED; e.g.
                    // counts {hotel=12} enable only hotel.
                    found == null -> ToggleState.LOADING
                    (found.propertyTypeCounts[id] ?: 0) > 0 -> ToggleState.ENABLED
                    else -> ToggleState.DISABLED
                }
                // Every type shares one dot icon; checked comes from the filter even while the
                // type is loading or disabled.
                PropertyTypesFilterViewModel.PropertyType(id, context.getString(title), R.drawable.hl_ic_dot, id in filters.propertyTypes, state)
            },
            if (found == null) ToggleState.LOADING else ToggleState.ENABLED,
            filters.excludeDormitories,
            filters.excludeSoldOut
        ))
    }

    /**
     * A tap flips membership: with {hotel}, tapping hotel gives the empty set and tapping villa
     * gives {hotel, villa}. The switches update only when the value differs from the stored one.
     */
    override fun events(view: PropertyTypesFilterContract.View) = listOf(
        view.togglePropertyType().subscribe { id ->
            filters.update { propertyTypes = if (id in propertyTypes) propertyTypes - id else propertyTypes + id }
        },
        view.toggleExcludeDormitories().subscribe { if (it != filters.excludeDormitories) filters.update { excludeDormitories = it } },
        view.toggleExcludeSoldOutProperties().subscribe { if (it != filters.excludeSoldOut) filters.update { excludeSoldOut = it } }
    )

    companion object {
        // The view model lists types in this order, and the ids are the keys looked up in
        // propertyTypeCounts and propertyTypes.
        val TYPES = listOf(
            "hotel" to R.string.hl_filter_hotels,
            "apartment" to R.string.hl_filter_apartments,
            "hostel" to R.string.hl_filter_hostels,
            "villa" to R.string.hl_filter_villas
        )
    }
}

/**
 * Built from the FiltersComponent, which supplies the HotelFilters and Context this presenter
 * injects.
 */
@Component(dependencies = [FiltersComponent::class])
interface PropertyTypesFilterComponent {

    fun presenter(): PropertyTypesFilterPresenter

    @Component.Factory
    interface Factory {
        fun create(filtersComponent: FiltersComponent): PropertyTypesFilterComponent
    }
}
