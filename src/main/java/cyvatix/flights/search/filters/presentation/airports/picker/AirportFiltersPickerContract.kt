/*
 * MVP contract of the airport picker. The view shows a list of filter rows. The presenter takes
 * segment selection, apply and up events, and row checks through FilterCheckCallback.
 */
package cyvatix.flights.search.filters.presentation.airports.picker

import com.hannesdorfmann.mosby.mvp.MvpPresenter
import com.hannesdorfmann.mosby.mvp.MvpView
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem

interface AirportFiltersPickerContract {

    interface View : MvpView {
        fun setData(data: List<FiltersListItem>)
    }

    interface Presenter : MvpPresenter<View>, FilterCheckCallback {
        fun segmentIndexSelected(segmentIndex: Int)
        fun applyFiltersClicked()
        fun upButtonClicked()
    }
}
