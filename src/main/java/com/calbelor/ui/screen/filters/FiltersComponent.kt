package com.calbelor.ui.screen.filters

import android.content.Context
import com.calbelor.core.filters.di.CoreFiltersComponent
import cyvatix.common.navigation.AppRouter

/** What the hotel filters' rows need; the app's component has it. */
interface FiltersComponent : CoreFiltersComponent {
    fun context(): Context
    fun appRouter(): AppRouter
}

sealed class FiltersItemModel {
    object ChainsFilter : FiltersItemModel()
    object DistanceFilter : FiltersItemModel()
}
