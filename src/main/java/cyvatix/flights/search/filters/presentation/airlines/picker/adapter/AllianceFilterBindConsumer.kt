/*
 * Copies an alliance filter's enabled flag onto the checkbox held by its row's view holder, so the
 * row matches the filter on each bind.
 */
package cyvatix.flights.search.filters.presentation.airlines.picker.adapter

import cyvatix.common.filters.base.FilterWithParams
import io.reactivex.functions.Consumer

class AllianceFilterBindConsumer(
  private val viewHolder: AllianceFilterDelegate.ViewHolder
) : Consumer<FilterWithParams<out Any, Boolean>> {

  override fun accept(filter: FilterWithParams<out Any, Boolean>) {
    viewHolder.checkBox.isChecked = filter.isEnabled
  }
}
