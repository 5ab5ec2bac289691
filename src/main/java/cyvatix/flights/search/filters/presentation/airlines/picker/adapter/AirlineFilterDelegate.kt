/*
 * Two delegates built the same way, one for airline rows and one for alliance rows. Each matches
 * only its own CheckItem subclass, so both can sit in one adapter. The shared base sets the title
 * and reports taps; then each passes the row's filter to its holder's bind consumer.
 */
package cyvatix.flights.search.filters.presentation.airlines.picker.adapter

import android.view.View
import cyvatix.flights.search.filters.presentation.CheckFilterDelegate
import cyvatix.flights.search.filters.presentation.CheckRowHolder
import cyvatix.flights.search.filters.presentation.FilterCheckCallback
import cyvatix.flights.search.filters.presentation.FiltersListItem.AirlineFilterItem
import cyvatix.flights.search.filters.presentation.FiltersListItem.AllianceFilterItem

/** The airline rows of a picker. */
class AirlineFilterDelegate(callback: FilterCheckCallback?) :
    CheckFilterDelegate<AirlineFilterItem, AirlineFilterDelegate.ViewHolder>(AirlineFilterItem::class.java, callback) {

    override fun createHolder(view: View) = ViewHolder(view)

    /**
     * Runs after the base has set the title and click handler, so the consumer sees a row that is
     * already wired.
     */
    override fun bind(item: AirlineFilterItem, holder: ViewHolder) = holder.binder.accept(item.filter)

    class ViewHolder(view: View) : CheckRowHolder(view) {
        // One binder per holder, kept across rebinds.
        val binder = AirlineFilterBindConsumer(this)
    }
}

/** The alliance rows of a picker. */
class AllianceFilterDelegate(callback: FilterCheckCallback?) :
    CheckFilterDelegate<AllianceFilterItem, AllianceFilterDelegate.ViewHolder>(AllianceFilterItem::class.java, callback) {

    override fun createHolder(view: View) = ViewHolder(view)

    /**
     * Same order as for airlines: base wiring first, then the alliance consumer.
     */
    override fun bind(item: AllianceFilterItem, holder: ViewHolder) = holder.binder.accept(item.filter)

    class ViewHolder(view: View) : CheckRowHolder(view) {
        // One binder per holder, kept across rebinds.
        val binder = AllianceFilterBindConsumer(this)
    }
}
