/*
 * Shows a no-results alert for direct flights, with one or two week strips that mark which
 * weekdays have direct flights. create() stores the flight data in the fragment arguments and
 * keeps the return callback in a field. onCreateView inflates the custom layout and fills the
 * strips, and onViewCreated sets the title, message and negative button text. The negative button
 * runs the callback after the base handling.
 */
package ru.cyvatix.screen.searching.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.direct_flights_no_results_dialog.view.*
import ru.cyvatix.api.directflights.DirectFlightsData
import ru.cyvatix.base.R
import ru.cyvatix.ui.dialogs.base.AsAlertDialog

class DirectFlightsDialog : AsAlertDialog() {
    /**
     * Only set by create(), in the arguments, so the dialog keeps it when it is recreated. An
     * instance built another way throws when its view is created.
     */
    private val directFlightsData: DirectFlightsData
        get() = requireArguments().getSerializable(ARG_DATA) as DirectFlightsData
    /**
     * Set only by create(). It lives in the instance, not in the arguments, and stays null when
     * create() gets no callback.
     */
    private var returnListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        val customView = inflater.inflate(R.layout.direct_flights_no_results_dialog, container, false)
        this.setCustomView(customView)

        // A one-way search (no return dates) shows the departure strip without an icon; a round
        // trip marks that strip as the departure leg.
        val direction = when {
            directFlightsData.returnDates == null -> DirectFlightsWeekView.Direction.NONE
            else -> DirectFlightsWeekView.Direction.DEPART
        }
        customView.wvDepartureDates.setData(directFlightsData.departDates, direction)

        if (directFlightsData.returnDates != null) {
            customView.wvReturnDates.visibility = View.VISIBLE
            // The !! follows the null check above; directFlightsData has a custom getter that
            // rereads the arguments, so Kotlin can't smart-cast it.
            customView.wvReturnDates.setData(directFlightsData.returnDates!!, DirectFlightsWeekView.Direction.RETURN)
        } else {
            customView.wvReturnDates.visibility = View.GONE
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.no_flights)
        setMessage(R.string.direct_flights_searching_description)
        setNegativeBtnText(R.string.to_search_form)
    }

    override fun onNegativeButtonClick() {
        super.onNegativeButtonClick()
        // Runs after the base negative-button handling and does nothing when no callback was
        // given.
        returnListener?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DATA = "direct_flights_data"

        fun create(directFlightsData: DirectFlightsData, onReturn: (()->Unit)? = null): DirectFlightsDialog {
            val dialog = DirectFlightsDialog()
            dialog.arguments = Bundle().apply { putSerializable(ARG_DATA, directFlightsData) }
            dialog.returnListener = onReturn
            return dialog
        }
    }
}
