/*
 * Turns flight search parameters into a flat map of short keys used to target media banner ads.
 * Place names and host are lowercased, dates become lists of prefix patterns and the trip type
 * becomes a fixed word.
 */
package cyvatix.flights.ads.core.targeting.mediabanner

import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

object MediaBannerTargetingParamsMapper {

    /**
     * Every key is present even when its value is null, so a missing airport, city, country or
     * return date maps to null rather than being left out. Locale.ROOT keeps the lowercasing
     * independent of the device language.
     */
    fun map(params: MediaBannerTargetingParams): Map<String, Any?> = mapOf(
        "adt" to params.adults,
        "cld" to params.children,
        "td" to params.daysCount,
        "ddate" to mapDate(params.departureDate),
        "dest_airpt" to params.destination.airport?.lowercase(Locale.ROOT),
        "dest_city" to params.destination.city?.lowercase(Locale.ROOT),
        "dest_ctry" to params.destination.country?.lowercase(Locale.ROOT),
        "host" to params.host.lowercase(Locale.ROOT),
        "inf" to params.infants,
        "orgn_airpt" to params.origin.airport?.lowercase(Locale.ROOT),
        "orgn_city" to params.origin.city?.lowercase(Locale.ROOT),
        "orgn_ctry" to params.origin.country?.lowercase(Locale.ROOT),
        "rdate" to params.returnDate?.let { mapDate(it) },
        "trp_cls" to params.tripClass,
        "trp_type" to mapTripType(params.tripType)
    )

    fun mapTripType(tripType: MediaBannerTargetingParams.TripType): String {
        return when (tripType) {
            MediaBannerTargetingParams.TripType.ONE_WAY -> "oneway"
            MediaBannerTargetingParams.TripType.MULTI_WAY -> "multiway"
            MediaBannerTargetingParams.TripType.ROUND_TRIP -> "roundtrip"
        }
    }

    /**
     * Gives three strings from coarse to exact: the year plus a literal asterisk, year and month
     * plus an asterisk, then the full day. That makes them 5, 7 and 8 characters long.
     */
    fun mapDate(date: LocalDate): List<String> = listOf(
        date.format(DateTimeFormatter.ofPattern("yyyy*")),
        date.format(DateTimeFormatter.ofPattern("yyyyMM*")),
        date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
    )
}
