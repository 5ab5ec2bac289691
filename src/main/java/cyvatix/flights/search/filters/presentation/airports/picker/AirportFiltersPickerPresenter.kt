/*
 * Presenter for the airport picker. segmentIndexSelected loads one segment's departure and then
 * arrival filters from the shared FlightSearchFilters and records their enabled flags. Row checks
 * write straight into those filters. Apply only navigates back, keeping the edits. Up restores the
 * recorded flags by position and then navigates back.
 */
package cyvatix.flights.search.filters.presentation.airports.picker

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import cyvatix.common.filters.base.CheckFilter
import cyvatix.common.navigation.AppRouter
import cyvatix.flights.search.filters.domain.FlightSearchFilters
import cyvatix.flights.search.filters.presentation.FiltersListItem.AirportFilterItem
import javax.inject.Inject

/**
 * Shows a segment's departure and arrival airport filters; checks change them at once. Apply keeps
 * the changes, up puts back the state the picker opened with.
 */
class AirportFiltersPickerPresenter @Inject constructor(
    private val filters: FlightSearchFilters,
    private val router: AppRouter
) : MvpBasePresenter<AirportFiltersPickerContract.View>(), AirportFiltersPickerContract.Presenter {

    private var airports: List<CheckFilter<Any>> = emptyList()
    /**
     * Parallel to airports: index i holds the isEnabled that airports[i] had when the segment was
     * selected.
     */
    private var opened: List<Boolean> = emptyList()

    override fun segmentIndexSelected(segmentIndex: Int) {
        // An index outside the segment list gives an empty picker.
        airports = filters.segmentAirports.getOrNull(segmentIndex)?.all.orEmpty()
        opened = airports.map { it.isEnabled }
        // view is null before attach; attachView then delivers these rows.
        view?.setData(airports.map(::AirportFilterItem))
    }

    override fun attachView(view: AirportFiltersPickerContract.View) {
        super.attachView(view)
        // Sends the current rows again on attach, so a view attached after segmentIndexSelected
        // still gets them.
        view.setData(airports.map(::AirportFilterItem))
    }

    override fun filterChecked(filter: CheckFilter<*>, checked: Boolean) {
        filter.isEnabled = checked
    }

    override fun applyFiltersClicked() = router.back()

    override fun upButtonClicked() {
        // zip pairs by position, so the restore is correct only while airports is the list the
        // snapshot was taken from.
        airports.zip(opened).forEach { (filter, enabled) -> filter.isEnabled = enabled }
        router.back()
    }
}
