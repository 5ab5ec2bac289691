/*
 * List adapter whose only delegate is the airport row delegate; setItems redraws the whole list.
 */
package cyvatix.flights.search.filters.presentation.airports.picker.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem

class AirportFiltersPickerAdapter(callback: FilterCheckCallback) :
    ListDelegationAdapter<List<FiltersListItem>>(AirportFilterDelegate(callback)) {

    override fun setItems(items: List<FiltersListItem>?) {
        super.setItems(items)
        // The base setItems only stores the list, so without this call the rows on screen would
        // not change.
        notifyDataSetChanged()
    }
}
