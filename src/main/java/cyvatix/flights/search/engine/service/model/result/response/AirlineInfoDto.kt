package cyvatix.flights.search.engine.service.model.result.response

import kotlinx.serialization.Serializable

/** One airline of a results chunk, keyed by its IATA code in [ChunkDto.airlines]. */
@Serializable
internal data class AirlineInfoDto(
    val name: String? = null,
    val alliance: String? = null
)
