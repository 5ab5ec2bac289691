package com.calbelor.sdk.di

/** The hotel SDK's services (none are needed yet). */
interface CalbelorSdkComponent {
    companion object {
        private val instance = object : CalbelorSdkComponent {}
        fun get(): CalbelorSdkComponent = instance
    }
}
