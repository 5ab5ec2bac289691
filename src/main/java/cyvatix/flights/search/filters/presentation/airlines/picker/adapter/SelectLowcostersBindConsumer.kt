/*
 * Shows the low-cost selection row as checked only when every child filter in the received group
 * is enabled.
 */
package cyvatix.flights.search.filters.presentation.airlines.picker.adapter

import cyvatix.common.filters.base.Filter
import cyvatix.common.filters.base.FilterGroup
import io.reactivex.functions.Consumer

class SelectLowcostersBindConsumer(
  private val viewHolder: SelectLowcostersDelegate.ViewHolder
) : Consumer<FilterGroup<out Any, out Filter<*>>> {

  override fun accept(group: FilterGroup<out Any, out Filter<*>>) {
    // Compares counts: 4 children with 4 enabled gives true, 3 of 4 gives false, and an empty
    // group gives 0 == 0, so it shows checked.
    val isGroupChecked = group.enabledFilters().size == group.childFilters.size
    viewHolder.checkBox.isChecked = isGroupChecked
  }
}
