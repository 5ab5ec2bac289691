/*
 * Keeps two radio groups, one for how flight prices are shown and one for hotel prices, in sync
 * with the view model's state, and sends the user's choices back to it as actions. Data flows in a
 * loop: each state emitted by `stateObservable` goes through `bind`, which checks buttons and
 * bolds the checked label, while checked-change listeners turn the checked button into a
 * `FlightsPricesChanged` or `HotelsPricesChanged` action. The Rx subscription is held in
 * `disposables` only while the view exists, so `requireView` calls stay inside that span.
 */
package cyvatix.profile.home.settings.price

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.profile.R
import com.google.android.material.card.MaterialCardView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class PricesDisplayFragment(
    viewModelFactory: ViewModelProvider.Factory
) : Fragment(R.layout.fragment_prices_display) {

    val viewModel: PricesDisplayViewModel by viewModels { viewModelFactory }
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This subscription is made before the listeners below are attached, so a state emitted
        // synchronously on subscribe is bound without firing them.
        viewModel.stateObservable.subscribe(::bind).addTo(disposables)

        // Both arguments are ignored and the checked button is read back from the view instead, so
        // a group with nothing checked sends no action.
        requireView().findViewById<RadioGroup>(R.id.flightsPricesView).setOnCheckedChangeListener { _, _ ->
            onChangeFlightsPrices()
        }
        requireView().findViewById<RadioGroup>(R.id.hotelsPricesView).setOnCheckedChangeListener { _, _ ->
            onChangeHotelsPrices()
        }
        requireView().findViewById<Button>(R.id.saveView).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(SaveClicked)
            }
        })
    }

    override fun onDestroyView() {
        // `clear` rather than `dispose` keeps the container reusable, so a later `onViewCreated`
        // can add a fresh subscription.
        disposables.clear()
        super.onDestroyView()
    }

    fun onChangeFlightsPrices() {
        when {
            requireView().findViewById<RadioButton>(R.id.allPassengersView).isChecked ->
                viewModel.handleAction(FlightsPricesChanged(PricesDisplayViewState.FlightsPrices.ALL_PASSENGERS))
            requireView().findViewById<RadioButton>(R.id.singlePassengerView).isChecked ->
                viewModel.handleAction(FlightsPricesChanged(PricesDisplayViewState.FlightsPrices.SINGLE_PASSENGER))
        }
    }

    fun onChangeHotelsPrices() {
        when {
            requireView().findViewById<RadioButton>(R.id.allNightsView).isChecked ->
                viewModel.handleAction(HotelsPricesChanged(PricesDisplayViewState.HotelsPrices.ALL_NIGHTS))
            requireView().findViewById<RadioButton>(R.id.singleNightView).isChecked ->
                viewModel.handleAction(HotelsPricesChanged(PricesDisplayViewState.HotelsPrices.SINGLE_NIGHT))
        }
    }

    fun bind(state: PricesDisplayViewState) {
        // `RadioGroup.check` fires the listener from `onViewCreated` when the checked id changes,
        // so binding a new value also sends the matching changed action back to the view model.
        when (state.flightsPrices) {
            PricesDisplayViewState.FlightsPrices.ALL_PASSENGERS ->
                requireView().findViewById<RadioGroup>(R.id.flightsPricesView).check(R.id.allPassengersView)
            PricesDisplayViewState.FlightsPrices.SINGLE_PASSENGER ->
                requireView().findViewById<RadioGroup>(R.id.flightsPricesView).check(R.id.singlePassengerView)
        }
        // This runs after `check` so the bold label follows the newly bound choice; for example,
        // `SINGLE_PASSENGER` leaves only `singlePassengerView` bold.
        invalidateTypeFace(requireView().findViewById(R.id.flightsPricesView))
        when (state.hotelsPrices) {
            PricesDisplayViewState.HotelsPrices.ALL_NIGHTS ->
                requireView().findViewById<RadioGroup>(R.id.hotelsPricesView).check(R.id.allNightsView)
            PricesDisplayViewState.HotelsPrices.SINGLE_NIGHT ->
                requireView().findViewById<RadioGroup>(R.id.hotelsPricesView).check(R.id.singleNightView)
            null -> {}
        }
        invalidateTypeFace(requireView().findViewById(R.id.hotelsPricesView))
        requireView().findViewById<MaterialCardView>(R.id.hotelsPricesCardView).isVisible = state.hotelsPrices != null
    }

    fun invalidateTypeFace(view: RadioGroup) {
        // Only direct `RadioButton` children of the group are restyled; nested buttons are
        // skipped.
        view.children.filterIsInstance<RadioButton>().forEach {
            val typeface = if (it.isChecked) {
                Typeface.BOLD
            } else {
                Typeface.NORMAL
            }
            // A null typeface with a style makes the platform pick the default family in that
            // weight.
            it.setTypeface(null, typeface)
        }
    }
}
