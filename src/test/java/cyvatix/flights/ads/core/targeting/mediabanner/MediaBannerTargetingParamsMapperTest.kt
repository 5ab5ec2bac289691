package cyvatix.flights.ads.core.targeting.mediabanner

import cyvatix.flights.ads.core.targeting.mediabanner.MediaBannerTargetingParams.Place
import cyvatix.flights.ads.core.targeting.mediabanner.MediaBannerTargetingParams.TripType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class MediaBannerTargetingParamsMapperTest {

    private val params = MediaBannerTargetingParams(
        adults = 2, children = 1, infants = 0, daysCount = 7,
        departureDate = LocalDate.of(2024, 3, 5), returnDate = LocalDate.of(2024, 12, 12),
        origin = Place("SVO", "MOW", "RU"), destination = Place("LED", "Led", "RU"),
        host = "Search.Example.COM", tripClass = "Y", tripType = TripType.ROUND_TRIP
    )

    @Test
    fun mapsEveryTargetingKey() {
        assertEquals(
            mapOf(
                "adt" to 2, "cld" to 1, "td" to 7,
                "ddate" to listOf("2024*", "202403*", "20240305"),
                "dest_airpt" to "led", "dest_city" to "led", "dest_ctry" to "ru",
                "host" to "search.example.com", "inf" to 0,
                "orgn_airpt" to "svo", "orgn_city" to "mow", "orgn_ctry" to "ru",
                "rdate" to listOf("2024*", "202412*", "20241212"),
                "trp_cls" to "Y", "trp_type" to "roundtrip"
            ),
            MediaBannerTargetingParamsMapper.map(params)
        )
    }

    @Test
    fun absentPartsKeepTheirKeysAsNullAndTripTypesMap() {
        val map = MediaBannerTargetingParamsMapper.map(
            params.copy(returnDate = null, destination = Place(null, "Paris", null), tripType = TripType.ONE_WAY)
        )
        assertEquals(15, map.size)
        assertEquals(listOf(null, "paris", null, null), listOf(map["dest_airpt"], map["dest_city"], map["dest_ctry"], map["rdate"]))
        assertEquals("oneway", map["trp_type"])
        assertEquals("multiway", MediaBannerTargetingParamsMapper.mapTripType(TripType.MULTI_WAY))
    }
}
