package cyvatix.flights.search.results.ui.view

/** States of the results screen's price-subscription button. */
enum class SubscribeButtonState {
    HIDDEN,
    SUBSCRIBED,
    UNSUBSCRIBED,
    PROGRESS
}
