/*
 * Pushes a filter's enabled flag onto the checkbox of an agency row each time this consumer is
 * handed a filter.
 */
package cyvatix.flights.search.filters.presentation.agencies.picker.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import cyvatix.common.filters.base.FilterWithParams
import cyvatix.flights.search.filters.impl.R
import io.reactivex.functions.Consumer

class AgencyFilterBindConsumer(
  private val viewHolder: AgencyFilterDelegate.ViewHolder
) : Consumer<FilterWithParams<out Any, Boolean>> {

  override fun accept(filter: FilterWithParams<out Any, Boolean>) {
    // The checkbox is looked up by id under the container view on every call, not cached.
    viewHolder.containerView.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked = filter.isEnabled
  }
}
