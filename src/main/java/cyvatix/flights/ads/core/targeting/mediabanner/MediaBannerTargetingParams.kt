/*
 * Passenger counts, dates, places and trip details of a flight search, used to target a media
 * banner.
 */
package cyvatix.flights.ads.core.targeting.mediabanner

import org.threeten.bp.LocalDate

/** What a media banner is targeted by: the current flight search. */
data class MediaBannerTargetingParams(
    val adults: Int,
    val children: Int,
    val infants: Int,
    val daysCount: Int?,
    val departureDate: LocalDate,
    val returnDate: LocalDate?,
    val origin: Place,
    val destination: Place,
    val host: String,
    val tripClass: String,
    val tripType: TripType
) {

    /**
     * Any of airport, city or country may be null.
     */
    data class Place(val airport: String?, val city: String?, val country: String?)

    enum class TripType {
        ONE_WAY,
        MULTI_WAY,
        ROUND_TRIP
    }
}
