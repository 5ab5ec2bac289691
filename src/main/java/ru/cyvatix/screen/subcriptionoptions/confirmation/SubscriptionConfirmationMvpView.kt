/*
 * View contract for the subscription confirmation screen, plus the flat model it binds: route
 * cities, dates and flags built from a subscription.
 */
package ru.cyvatix.screen.subcriptionoptions.confirmation

import com.hannesdorfmann.mosby.mvp.MvpView

interface SubscriptionConfirmationMvpView : MvpView {
    fun bindView(viewModel: SubscriptionConfirmationViewModel)
    fun displayError(throwable: Throwable)
    fun showToastNoInternetAvailable()
}

/**
 * isFlexibleSubscription holds the presenter's current switch state, which may differ from the
 * saved one.
 */
data class SubscriptionConfirmationViewModel(
    val originCityName: String?,
    val destinationCityName: String?,
    val isComplex: Boolean,
    val departDate: String?,
    val returnDate: String?,
    val isFlexibleSubscription: Boolean
)
