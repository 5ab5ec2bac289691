/*
 * Serializable shape of one chunk of search results: tickets, flight legs and agents stay raw JSON
 * objects, while airlines decode into typed info keyed by string.
 */
package cyvatix.flights.search.engine.service.model.result.response

import cyvatix.flights.search.engine.service.model.PlacesDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class ChunkDto(
    val id: String?,
    val tickets: List<JsonObject>?,
    val flightLegs: List<JsonObject>?,
    val airlines: Map<String, AirlineInfoDto>?,
    val places: PlacesDto? = null,
    val agents: Map<String, JsonObject>?,
    val debugInfo: JsonObject? = null
) {
    companion object
}
