// An in-process stand-in for the price-alert subscriptions server: it keeps what was subscribed,
// changed and cancelled, and answers from that.
package stubs.subscriptions

import io.reactivex.Completable
import io.reactivex.Single
import ru.cyvatix.repositories.subscriptions.Subscription
import ru.cyvatix.repositories.subscriptions.SubscriptionsService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StubSubscriptionsServer @Inject constructor() : SubscriptionsService {

    /** One line per request that changed something: what, which subscription, from where. */
    data class Event(val action: String, val id: String, val referringScreen: String, val source: String)

    /**
     * These maps live only in the process's memory, so every launch starts with no subscriptions,
     * whereas the real server keeps a user's subscriptions between sessions.
     */
    private val subscriptions = linkedMapOf<String, Subscription>()
    private val cancelled = mutableMapOf<String, Subscription>()
    val events = mutableListOf<Event>()
    private var lastId = 0

    override fun subscribe(subscription: Subscription): Single<Subscription> = Single.fromCallable {
        synchronized(this) {
            subscription.copy(id = (++lastId).toString()).also {
                subscriptions[it.id] = it
                events += Event("subscribe", it.id, "", "")
            }
        }
    }

    override fun getSubscriptions(): Single<List<Subscription>> =
        Single.fromCallable { synchronized(this) { subscriptions.values.toList() } }

    override fun changeFlexibility(id: String, isFlexible: Boolean, referringScreen: String, source: String) =
        Completable.fromAction {
            synchronized(this) {
                subscriptions[id] = find(id).copy(isFlexible = isFlexible)
                events += Event(if (isFlexible) "flexible" else "exact", id, referringScreen, source)
            }
        }

    override fun cancel(id: String, referringScreen: String, source: String) = Completable.fromAction {
        synchronized(this) {
            cancelled[id] = find(id)
            subscriptions.remove(id)
            events += Event("cancel", id, referringScreen, source)
        }
    }

    private fun find(id: String) = subscriptions[id]
        ?: throw IllegalStateException(if (id in cancelled) "Subscription $id is cancelled" else "No subscription $id")
}
