package cyvatix.flights.search.engine.service.model

import cyvatix.flights.search.engine.service.model.result.response.AirlineInfoDto
import cyvatix.flights.search.engine.service.model.result.response.ChunkDto
import cyvatix.flights.search.engine.service.model.start.response.SearchStartResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchResponsesTest {

    @Test
    fun decodesSearchStartAndChunk() {
        val start = Json.decodeFromString<SearchStartResponse>(
            """{"searchId":"s1","places":{"airports":{"LED":{"city":"LED"}}},"currencyRates":{"usd":90.5},
              |"prerollQuestions":[],"brandTicketCampaigns":null,"directFlights":[{"day":1}],"tags":["a"]}""".trimMargin()
        )
        assertEquals("s1", start.searchId)
        assertEquals("LED", start.places!!.airports!!["LED"]!!["city"]!!.jsonPrimitive.content)
        assertEquals(mapOf("usd" to 90.5), start.currencyRates)
        assertEquals(listOf("a"), start.tags)
        val chunk = Json.decodeFromString<ChunkDto>(
            """{"id":"c1","tickets":[{"sign":"x"}],"flightLegs":[],"airlines":{"SU":{"name":"Aeroflot","alliance":"SkyTeam"}},"agents":{}}"""
        )
        assertEquals(AirlineInfoDto("Aeroflot", "SkyTeam"), chunk.airlines!!["SU"])
        assertEquals(1, chunk.tickets!!.size)
    }

    @Test
    fun optionalKeysDefaultAndRequiredKeysMustBePresent() {
        val start = Json.decodeFromString<SearchStartResponse>(
            """{"searchId":null,"currencyRates":null,"prerollQuestions":null,"brandTicketCampaigns":null,"directFlights":null,"tags":null}"""
        )
        assertNull(start.places)
        assertNull(start.creditPartner ?: start.topFilters ?: start.debug)
        val chunk = Json.decodeFromString<ChunkDto>("""{"id":"c","tickets":null,"flightLegs":null,"airlines":{"SU":{}},"agents":null}""")
        assertEquals(AirlineInfoDto(null, null), chunk.airlines!!["SU"])
        assertNull(chunk.places ?: chunk.debugInfo)
        for (json in listOf("""{"id":"c","tickets":null,"flightLegs":null,"airlines":null}""", """{"searchId":"s"}""")) {
            val failed = runCatching {
                if ("searchId" in json) Json.decodeFromString<SearchStartResponse>(json) else Json.decodeFromString<ChunkDto>(json)
            }.exceptionOrNull()
            assertTrue(json, failed is SerializationException)
        }
    }
}
