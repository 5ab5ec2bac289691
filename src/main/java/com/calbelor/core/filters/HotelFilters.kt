package com.calbelor.core.filters

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

/** The current hotel search's filters. The search fills [found] when it finishes. */
@Singleton
class HotelFilters @Inject constructor() {

    private val changes = BehaviorRelay.createDefault(Unit)

    /** Null until a search finished. */
    var found: Found? = null
    var chains: Set<String> = emptySet()
    /** The point distances are measured from; null for the first target found. */
    var target: DistanceTarget? = null
    /** The longest distance kept; null for no limit. */
    var maxDistance: Double? = null
    var propertyTypes: Set<String> = emptySet()
    var excludeDormitories = false
    var excludeSoldOut = false
    /** The lowest rating kept, in tenths; null for any. */
    var minRating: Int? = null

    val currentTarget get() = target ?: found?.targets?.firstOrNull()

    fun observe(): Observable<HotelFilters> = changes.map { this }

    fun update(change: HotelFilters.() -> Unit) {
        change()
        changes.accept(Unit)
    }

    class Found(val chains: List<String>, val targets: List<DistanceTarget>, val propertyTypeCounts: Map<String, Int>)

    /** A point such as the city centre; [maxDistance] is the farthest hotel found from it, in km. */
    data class DistanceTarget(val title: String, val maxDistance: Double)
}
