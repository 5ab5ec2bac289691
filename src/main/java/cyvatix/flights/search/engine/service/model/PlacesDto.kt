package cyvatix.flights.search.engine.service.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The places dictionary of a search response: airports and cities by IATA code. */
@Serializable
internal data class PlacesDto(
    val airports: Map<String, JsonObject>? = null,
    val cities: Map<String, JsonObject>? = null
)
