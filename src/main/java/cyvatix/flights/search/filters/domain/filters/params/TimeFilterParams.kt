package cyvatix.flights.search.filters.domain.filters.params

import org.threeten.bp.LocalTime

/** A departure time window, both ends included. */
data class TimeFilterParams(
    override val start: LocalTime,
    override val endInclusive: LocalTime
) : ClosedRange<LocalTime>
