/*
 * Holds the chosen price display: flight prices for all passengers or one, and hotel prices for
 * all nights or one. It also defines the actions that change or save them.
 */
package cyvatix.profile.home.settings.price

data class PricesDisplayViewState(
    val flightsPrices: FlightsPrices,
    val hotelsPrices: HotelsPrices?,
) {
    enum class FlightsPrices { ALL_PASSENGERS, SINGLE_PASSENGER }
    enum class HotelsPrices { ALL_NIGHTS, SINGLE_NIGHT }
}

sealed class PricesDisplayAction

object SaveClicked : PricesDisplayAction()

data class FlightsPricesChanged(val flightsPrices: PricesDisplayViewState.FlightsPrices) : PricesDisplayAction()

data class HotelsPricesChanged(val hotelsPrices: PricesDisplayViewState.HotelsPrices) : PricesDisplayAction()
