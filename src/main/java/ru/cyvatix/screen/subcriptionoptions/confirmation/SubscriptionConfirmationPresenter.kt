/*
 * Loads the last subscription on first attach, caches it and binds it, and later attaches rebind
 * the cache. The flexibility switch only sets a local flag until
 * onChangeSubscriptionFlexibilityOptions saves it. A successful cancel navigates back and blocks
 * any later save. Each network call checks connectivity first and shows the no-internet toast when
 * offline.
 */
package ru.cyvatix.screen.subcriptionoptions.confirmation

import android.content.Context
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import cyvatix.common.navigation.AppRouter
import ru.cyvatix.repositories.subscriptions.Subscription
import ru.cyvatix.repositories.subscriptions.SubscriptionsRepository
import ru.cyvatix.utils.NetworkUtil
import javax.inject.Inject

class SubscriptionConfirmationPresenter @Inject constructor(
    private val context: Context,
    private val repository: SubscriptionsRepository,
    private val appRouter: AppRouter
) : MvpBasePresenter<SubscriptionConfirmationMvpView>() {

    private var subscription: Subscription? = null
    private var isFlexible = false
    private var isCancelled = false

    override fun attachView(view: SubscriptionConfirmationMvpView) {
        super.attachView(view)
        // The model uses the local isFlexible, so an unsaved switch change survives the view being
        // recreated.
        subscription?.let { return view.bindView(it.toViewModel()) }
        if (!isOnline()) return
        repository.getLastSubscription().subscribe({
            subscription = it
            isFlexible = it.isFlexible
            this.view?.bindView(it.toViewModel())
        }, { this.view?.displayError(it) })
    }

    fun onFlexibilityChanged(isChecked: Boolean) {
        isFlexible = isChecked
    }

    fun onCancelSubscriptionClicked(referringScreen: String, source: String) {
        val subscription = subscription ?: return
        if (!isOnline()) return
        repository.cancel(subscription, referringScreen, source).subscribe({
            isCancelled = true
            appRouter.back()
        }, { view?.displayError(it) })
    }

    /** Saves the flexibility when it differs from the subscription's. */
    fun onChangeSubscriptionFlexibilityOptions(referringScreen: String, source: String) {
        val subscription = subscription ?: return
        // isOnline comes last so the toast shows only when a save is due: with the saved value
        // false, a switch set to true sends a request and a switch left at false does not.
        if (isCancelled || isFlexible == subscription.isFlexible || !isOnline()) return
        repository.changeFlexibility(subscription, isFlexible, referringScreen, source).subscribe({
            this.subscription = subscription.copy(isFlexible = isFlexible)
        }, { view?.displayError(it) })
    }

    private fun isOnline() = NetworkUtil.isOnline(context).also { if (!it) view?.showToastNoInternetAvailable() }

    /**
     * The qualified this is needed because a bare isFlexible here would be the subscription's
     * saved value, not the switch.
     */
    private fun Subscription.toViewModel() = SubscriptionConfirmationViewModel(
        originCityName, destinationCityName, isComplex, departDate, returnDate, this@SubscriptionConfirmationPresenter.isFlexible
    )
}
