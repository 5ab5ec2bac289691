package com.calbelor.utils.di

/** The hotel module's utilities (none are needed yet). */
interface CoreUtilsComponent {
    companion object {
        private val instance = object : CoreUtilsComponent {}
        fun get(): CoreUtilsComponent = instance
    }
}
