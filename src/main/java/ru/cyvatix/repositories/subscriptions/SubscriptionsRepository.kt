package ru.cyvatix.repositories.subscriptions

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/** A price-alert subscription to a route. Dates are yyyy-MM-dd; a one-way trip has no returnDate. */
data class Subscription(
    val id: String,
    val originCityName: String?,
    val destinationCityName: String?,
    val isComplex: Boolean,
    val departDate: String?,
    val returnDate: String?,
    val isFlexible: Boolean
)

/** The subscriptions server's calls. [referringScreen] and [source] tell where the user acted. */
interface SubscriptionsService {
    fun subscribe(subscription: Subscription): Single<Subscription>
    fun getSubscriptions(): Single<List<Subscription>>
    fun changeFlexibility(id: String, isFlexible: Boolean, referringScreen: String, source: String): Completable
    fun cancel(id: String, referringScreen: String, source: String): Completable
}

@Singleton
class SubscriptionsRepository @Inject constructor(private val service: SubscriptionsService) {

    /** Subscribes to [subscription]'s route; the server gives the new subscription its id. */
    fun subscribe(subscription: Subscription): Single<Subscription> = service.subscribe(subscription)

    /** The newest subscription still in force. */
    fun getLastSubscription(): Single<Subscription> = service.getSubscriptions().map { it.last() }

    fun changeFlexibility(subscription: Subscription, isFlexible: Boolean, referringScreen: String, source: String) =
        service.changeFlexibility(subscription.id, isFlexible, referringScreen, source)

    fun cancel(subscription: Subscription, referringScreen: String, source: String) =
        service.cancel(subscription.id, referringScreen, source)
}
