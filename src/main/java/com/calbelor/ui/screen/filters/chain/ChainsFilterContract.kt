/*
 * Wires the hotel-chain filter row. The presenter shows the chosen chains sorted, and enables the
 * row once a search has filled found. A tap offers found's chains in a chooser, and the result
 * replaces the filter's chains through update. The Dagger component builds the presenter from a
 * FiltersComponent.
 */
package com.calbelor.ui.screen.filters.chain

import com.calbelor.core.filters.HotelFilters
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.FiltersItemModel
import com.calbelor.ui.screen.filters.HotelFilterPresenter
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterView
import com.calbelor.ui.view.recycler.ItemView
import dagger.Component
import javax.inject.Inject

interface ChainsFilterContract {
    /** The presenter drives the row; the list model carries nothing to bind. */
    interface View : MultiChoiceFilterView, ItemView<FiltersItemModel.ChainsFilter> {
        override fun bindTo(model: FiltersItemModel.ChainsFilter) = Unit
    }
}

/** Shows the chosen chains; choosing offers the chains the search found. */
class ChainsFilterPresenter @Inject constructor(filters: HotelFilters) :
    HotelFilterPresenter<ChainsFilterContract.View>(filters) {

    override fun bind(view: ChainsFilterContract.View) = view.showValues(filters.chains.sorted(), filters.found != null)

    fun chooseChains() {
        // Before a search finishes there is nothing to choose from, so the tap does nothing.
        val found = filters.found ?: return
        // update notifies observers, which re-binds this row with the new choice.
        view?.showChooser(found.chains, filters.chains) { filters.update { chains = it } }
    }
}

@Component(dependencies = [FiltersComponent::class])
interface ChainsFilterComponent {

    fun presenter(): ChainsFilterPresenter

    @Component.Factory
    interface Factory {
        fun create(filtersComponent: FiltersComponent): ChainsFilterComponent
    }
}
