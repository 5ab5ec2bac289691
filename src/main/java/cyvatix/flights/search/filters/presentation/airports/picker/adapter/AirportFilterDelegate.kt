/*
 * Airport rows use the plain base holder. On bind they only set the box from the filter's
 * isEnabled. The base delegate supplies the title and tap handling, which report to the picker's
 * callback.
 */
package cyvatix.flights.search.filters.presentation.airports.picker.adapter

import android.view.View
import cyvatix.flights.search.filters.presentation.CheckFilterDelegate
import cyvatix.flights.search.filters.presentation.CheckRowHolder
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem.AirportFilterItem

/** The airport rows of the airports picker: the box follows the filter's isEnabled. */
class AirportFilterDelegate(callback: FilterCheckCallback) :
    CheckFilterDelegate<AirportFilterItem, CheckRowHolder>(AirportFilterItem::class.java, callback) {

    override fun createHolder(view: View) = CheckRowHolder(view)

    override fun bind(item: AirportFilterItem, holder: CheckRowHolder) {
        // Needed on every bind because holders are reused; otherwise a recycled row would keep
        // another filter's box state.
        holder.checkBox.isChecked = item.filter.isEnabled
    }
}
