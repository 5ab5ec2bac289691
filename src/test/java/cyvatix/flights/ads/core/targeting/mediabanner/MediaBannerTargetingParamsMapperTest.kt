/*
 * Checks the mapper that turns a MediaBannerTargetingParams into a flat map of targeting keys. One
 * fixed params value is mapped in full, then copied with absent parts to show how those map.
 */
package cyvatix.flights.ads.core.targeting.mediabanner

import cyvatix.flights.ads.core.targeting.mediabanner.MediaBannerTargetingParams.Place
import cyvatix.flights.ads.core.targeting.mediabanner.MediaBannerTargetingParams.TripType
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class MediaBannerTargetingParamsMapperTest {

    /**
     * By the expected map below, the four leading numbers come out as adt=2, cld=1, inf=0 and
     * td=7.
     */
    private val params = MediaBannerTargetingParams(
        2, 1, 0, 7, LocalDate.of(2024, 3, 5), LocalDate.of(2024, 12, 12), Place("SVO", "MOW", "RU"),
        Place("LED", "Led", "RU"), "Ads.Example.COM", "Y", TripType.ROUND_TRIP
    )

    @Test
    fun mapsEveryTargetingKey() {
        // Text values are lowercased ("Led" becomes "led", "Ads.Example.COM" becomes
        // "ads.example.com"), but trp_cls keeps "Y". Each date expands into three prefixes:
        // 2024-03-05 gives "2024*", "202403*" and "20240305".
        assertEquals(
            mapOf(
                "adt" to 2, "cld" to 1, "td" to 7, "ddate" to listOf("2024*", "202403*", "20240305"),
                "dest_airpt" to "led", "dest_city" to "led", "dest_ctry" to "ru", "host" to "ads.example.com",
                "inf" to 0, "orgn_airpt" to "svo", "orgn_city" to "mow", "orgn_ctry" to "ru",
                "rdate" to listOf("2024*", "202412*", "20241212"), "trp_cls" to "Y", "trp_type" to "roundtrip"
            ),
            MediaBannerTargetingParamsMapper.map(params)
        )
    }

    @Test
    fun absentPartsKeepTheirKeysAsNullAndTripTypesMap() {
        val map = MediaBannerTargetingParamsMapper.map(
            params.copy(returnDate = null, destination = Place(null, "Paris", null), tripType = TripType.ONE_WAY)
        )
        // Still 15 entries: absent values keep their keys with null values instead of dropping
        // them.
        assertEquals(15, map.size)
        assertEquals(listOf(null, "paris", null, null, "oneway"), listOf("dest_airpt", "dest_city", "dest_ctry", "rdate", "trp_type").map(map::get))
        // mapTripType is also called on its own: MULTI_WAY gives "multiway".
        assertEquals("multiway", MediaBannerTargetingParamsMapper.mapTripType(TripType.MULTI_WAY))
    }
}
