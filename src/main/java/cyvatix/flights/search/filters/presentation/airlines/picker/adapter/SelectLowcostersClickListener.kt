/*
 * Handles taps on the low-cost selection row by flipping its checkbox and reporting the new state
 * to the delegate's callback.
 */
package cyvatix.flights.search.filters.presentation.airlines.picker.adapter

import android.view.View
import cyvatix.common.ui.util.MonkeySafeClickListener

class SelectLowcostersClickListener(
  private val viewHolder: SelectLowcostersDelegate.ViewHolder
) : MonkeySafeClickListener() {

  override fun onSafeClick(v: View) {
    val wasChecked = viewHolder.checkBox.isChecked
    // The box is toggled here first, so the row updates at once, and the callback then gets the
    // same new value, e.g. an unchecked box reports true.
    viewHolder.checkBox.isChecked = !wasChecked
    viewHolder.delegate.callback.selectLowcostersChecked(!wasChecked)
  }
}
