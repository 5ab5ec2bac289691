package com.calbelor.core.filters.di

import com.calbelor.core.filters.HotelFilters
import ru.cyvatix.di.AppComponent

/** The hotel filters the app holds. */
interface CoreFiltersComponent {

    fun hotelFilters(): HotelFilters

    companion object {
        fun get(): CoreFiltersComponent = AppComponent.get()
    }
}
