package cyvatix.flights.search.results.ui.view.sidemenu

/** What the results side menu shows: the running search or its results. */
enum class ResultsMenuType {
    SEARCHING,
    RESULTS
}
