/*
 * Keeps the price display being edited in a BehaviorSubject seeded from the settings. Change
 * actions replace one field, and Save writes the current choice back and leaves through the app
 * router. Nothing is stored until Save, so leaving any other way discards the edits.
 */
package cyvatix.profile.home.settings.price

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cyvatix.common.navigation.AppRouter
import cyvatix.common.settings.AppSettings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/** Holds the price display being chosen; Save stores it in the settings and leaves. */
class PricesDisplayViewModel(
    private val settings: AppSettings,
    private val appRouter: AppRouter,
) : ViewModel() {

    private val state = BehaviorSubject.createDefault(PricesDisplayViewState(settings.flightsPrices, settings.hotelsPrices))

    /**
     * Choosing the option that is already selected emits nothing new.
     */
    val stateObservable: Observable<PricesDisplayViewState> = state.distinctUntilChanged()

    fun handleAction(action: PricesDisplayAction) {
        // Never null, because the subject starts with a value.
        val current = state.value!!
        when (action) {
            is FlightsPricesChanged -> state.onNext(current.copy(flightsPrices = action.flightsPrices))
            is HotelsPricesChanged -> state.onNext(current.copy(hotelsPrices = action.hotelsPrices))
            SaveClicked -> {
                settings.flightsPrices = current.flightsPrices
                // A null hotel choice leaves the stored hotel setting as it was.
                current.hotelsPrices?.let { settings.hotelsPrices = it }
                appRouter.back()
            }
        }
    }

    class Factory @Inject constructor(
        private val settings: AppSettings,
        private val appRouter: AppRouter,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PricesDisplayViewModel(settings, appRouter) as T
    }
}
