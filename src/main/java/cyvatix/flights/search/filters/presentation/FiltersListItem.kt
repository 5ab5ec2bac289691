/*
 * Sealed row model for the filter lists; the check delegates tell rows apart by subclass. The
 * CheckItem subclasses each carry one CheckFilter and differ only in type, so each picker's
 * delegate can claim its own rows. The time row and the low-cost row carry other data.
 */
package cyvatix.flights.search.filters.presentation

import cyvatix.common.filters.base.CheckFilter
import cyvatix.common.filters.base.FilterGroup
import cyvatix.common.filters.base.FilterWithParams
import cyvatix.flights.search.filters.domain.filters.params.TimeFilterParams

/** A row of a filters list. */
sealed class FiltersListItem {

    data class DepartureTimeFilterItem(val filter: FilterWithParams<*, TimeFilterParams>, val segment: Int) : FiltersListItem()

    /** A check-box row of one of the pickers. */
    sealed class CheckItem(val filter: CheckFilter<*>) : FiltersListItem()
    /**
     * Only the type separates airport rows from the other check rows.
     */
    class AirportFilterItem(filter: CheckFilter<*>) : CheckItem(filter)
    class AgencyFilterItem(filter: CheckFilter<*>) : CheckItem(filter)
    class AircraftFilterItem(filter: CheckFilter<*>) : CheckItem(filter)
    class AirlineFilterItem(filter: CheckFilter<*>) : CheckItem(filter)
    class AllianceFilterItem(filter: CheckFilter<*>) : CheckItem(filter)

    /**
     * Holds the whole low-cost group rather than one filter, so one row can switch every child
     * filter.
     */
    class SelectLowcostersItem(val group: FilterGroup<*, out CheckFilter<*>>) : FiltersListItem()
}
