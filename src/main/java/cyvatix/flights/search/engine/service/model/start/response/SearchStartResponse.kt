/*
 * Serializable shape of the reply that starts a search: search id, places, currency rates keyed by
 * string and several sections kept as raw JSON; only places, creditPartner, topFilters and debug
 * have null defaults.
 */
package cyvatix.flights.search.engine.service.model.start.response

import cyvatix.flights.search.engine.service.model.PlacesDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class SearchStartResponse(
    val searchId: String?,
    val places: PlacesDto? = null,
    val currencyRates: Map<String, Double>?,
    val prerollQuestions: List<JsonObject>?,
    val brandTicketCampaigns: List<JsonObject>?,
    val creditPartner: JsonObject? = null,
    val topFilters: JsonObject? = null,
    val directFlights: List<JsonObject>?,
    val debug: JsonObject? = null,
    val tags: List<String>?
) {
    companion object
}
