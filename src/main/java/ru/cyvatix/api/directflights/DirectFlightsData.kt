package ru.cyvatix.api.directflights

import java.io.Serializable
import java.util.Date

/** Days with direct flights there and, for a round trip, back (null for one-way). */
data class DirectFlightsData(
    val departDates: List<Date>,
    val returnDates: List<Date>?
) : Serializable
