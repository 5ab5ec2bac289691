/*
 * Pushes a filter's enabled flag onto the checkbox of an aircraft row each time this consumer is
 * handed a filter.
 */
package cyvatix.flights.search.filters.presentation.aircrafts.picker.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import cyvatix.common.filters.base.FilterWithParams
import cyvatix.flights.search.filters.impl.R
import io.reactivex.functions.Consumer

class AircraftFilterBindConsumer(
  private val viewHolder: AircraftFilterDelegate.ViewHolder
) : Consumer<FilterWithParams<out Any, Boolean>> {

  override fun accept(filter: FilterWithParams<out Any, Boolean>) {
    // The checkbox is looked up by id under the holder's container view on each call, not cached.
    viewHolder.containerView.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked = filter.isEnabled
  }
}
