package cyvatix.flights.search.filters.domain

import cyvatix.common.filters.base.CheckFilter
import javax.inject.Inject
import javax.inject.Singleton

/** The current flight search's filters, which the search fills. */
@Singleton
class FlightSearchFilters @Inject constructor() {

    /** Per segment index: its departure and arrival airport filters. */
    var segmentAirports: List<SegmentAirports> = emptyList()

    class SegmentAirports(val departure: List<CheckFilter<Any>>, val arrival: List<CheckFilter<Any>>) {
        val all get() = departure + arrival
    }
}
