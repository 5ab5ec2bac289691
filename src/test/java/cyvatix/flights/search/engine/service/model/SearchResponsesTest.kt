/*
 * Decodes JSON with the default kotlinx Json into SearchStartResponse and ChunkDto, checking both
 * values and which keys are required. The start and chunk strings are key lists without braces;
 * templates place them into objects, so each case adds or leaves out one extra key.
 */
package cyvatix.flights.search.engine.service.model

import cyvatix.flights.search.engine.service.model.result.response.AirlineInfoDto
import cyvatix.flights.search.engine.service.model.result.response.ChunkDto
import cyvatix.flights.search.engine.service.model.start.response.SearchStartResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchResponsesTest {

    /**
     * The fourth quote opens the JSON key "searchId", so the fragment can follow a "{" or a comma
     * directly.
     */
    private val start = """"searchId":"s1","currencyRates":{"usd":90.5},"prerollQuestions":[],"brandTicketCampaigns":null,"directFlights":null"""
    private val chunk = """"id":"c1","tickets":[{}],"flightLegs":[],"airlines":{"SU":{"name":"Aeroflot"}}"""

    @Test
    fun decodesSearchStartAndChunk() {
        // The airports map decodes with "LED" as its only key, and tags decode as a list.
        val response = Json.decodeFromString(SearchStartResponse.serializer(), """{$start,"places":{"airports":{"LED":{}}},"tags":["a"]}""")
        assertEquals(listOf("s1", mapOf("usd" to 90.5), setOf("LED"), listOf("a")),
            listOf(response.searchId, response.currencyRates, response.places!!.airports!!.keys, response.tags))
        val result = Json.decodeFromString(ChunkDto.serializer(), """{$chunk,"agents":{}}""")
        // The airlines map decodes to AirlineInfoDto values keyed by airline code.
        assertEquals(mapOf("SU" to AirlineInfoDto("Aeroflot")), result.airlines)
    }

    @Test
    fun optionalKeysDefaultAndRequiredKeysMustBePresent() {
        val response = Json.decodeFromString(SearchStartResponse.serializer(), """{$start,"tags":null}""")
        // Keys left out of the JSON decode as null, so these fields have defaults; a tags value of
        // null is also accepted.
        assertEquals(listOf(null, null, null, null), listOf(response.places, response.creditPartner, response.topFilters, response.debug))
        val result = Json.decodeFromString(ChunkDto.serializer(), """{$chunk,"agents":null}""")
        assertEquals(listOf(null, null), listOf(result.places, result.debugInfo))
        // Leaving out tags or agents entirely throws: those keys have no default, so they must be
        // present even when their value is null.
        assertThrows(SerializationException::class.java) { Json.decodeFromString(SearchStartResponse.serializer(), "{$start}") }
        assertThrows(SerializationException::class.java) { Json.decodeFromString(ChunkDto.serializer(), "{$chunk}") }
    }
}
