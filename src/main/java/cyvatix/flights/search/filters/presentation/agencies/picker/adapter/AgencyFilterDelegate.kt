/*
 * Agency rows use the shared check-row delegate, which matches AgencyFilterItem and sets the title
 * and tap handling. The row's filter then goes to the holder's AgencyFilterBindConsumer.
 */
package cyvatix.flights.search.filters.presentation.agencies.picker.adapter

import android.view.View
import cyvatix.flights.search.filters.presentation.CheckFilterDelegate
import cyvatix.flights.search.filters.presentation.CheckRowHolder
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem.AgencyFilterItem

/** The agency rows of a picker. */
class AgencyFilterDelegate(callback: FilterCheckCallback?) :
    CheckFilterDelegate<AgencyFilterItem, AgencyFilterDelegate.ViewHolder>(AgencyFilterItem::class.java, callback) {

    override fun createHolder(view: View) = ViewHolder(view)

    override fun bind(item: AgencyFilterItem, holder: ViewHolder) = holder.binder.accept(item.filter)

    class ViewHolder(view: View) : CheckRowHolder(view) {
        // Created once with its holder and reused on every rebind of that holder.
        val binder = AgencyFilterBindConsumer(this)
    }
}
