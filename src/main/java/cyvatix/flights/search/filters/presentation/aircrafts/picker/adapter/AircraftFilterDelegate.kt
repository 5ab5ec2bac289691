/*
 * Aircraft rows use the shared check-row delegate, which matches AircraftFilterItem and sets the
 * title and tap handling. The row's filter then goes to the holder's AircraftFilterBindConsumer.
 */
package cyvatix.flights.search.filters.presentation.aircrafts.picker.adapter

import android.view.View
import cyvatix.flights.search.filters.presentation.CheckFilterDelegate
import cyvatix.flights.search.filters.presentation.CheckRowHolder
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem.AircraftFilterItem

/** The aircraft rows of a picker. */
class AircraftFilterDelegate(callback: FilterCheckCallback?) :
    CheckFilterDelegate<AircraftFilterItem, AircraftFilterDelegate.ViewHolder>(AircraftFilterItem::class.java, callback) {

    override fun createHolder(view: View) = ViewHolder(view)

    override fun bind(item: AircraftFilterItem, holder: ViewHolder) = holder.binder.accept(item.filter)

    class ViewHolder(view: View) : CheckRowHolder(view) {
        // Created once with its holder and reused on every rebind of that holder.
        val binder = AircraftFilterBindConsumer(this)
    }
}
