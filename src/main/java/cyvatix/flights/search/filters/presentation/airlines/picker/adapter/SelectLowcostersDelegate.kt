/*
 * Row delegate for the low-cost airlines toggle. Its item is not a CheckItem, so the base delegate
 * sets no title and no click handler for it. Instead bind sets the fixed title, installs the
 * holder's click listener and hands the whole group to the holder's binder. The base gets no
 * FilterCheckCallback. GroupCallback is a Callback that sets every child filter of one group to
 * the checked state.
 */
package cyvatix.flights.search.filters.presentation.airlines.picker.adapter

import android.view.View
import com.welvono.R
import cyvatix.common.filters.base.CheckFilter
import cyvatix.common.filters.base.FilterGroup
import cyvatix.flights.search.filters.presentation.CheckFilterDelegate
import cyvatix.flights.search.filters.presentation.CheckRowHolder
import cyvatix.flights.search.filters.presentation.FiltersListItem.SelectLowcostersItem

/** The "low-cost airlines" row: checked while every low-cost airline filter is; a tap sets them all. */
class SelectLowcostersDelegate(val callback: Callback) :
    CheckFilterDelegate<SelectLowcostersItem, SelectLowcostersDelegate.ViewHolder>(SelectLowcostersItem::class.java, null) {

    interface Callback {
        fun selectLowcostersChecked(checked: Boolean)
    }

    /** Enables or disables every filter of the low-cost group. */
    class GroupCallback(private val group: FilterGroup<*, out CheckFilter<*>>) : Callback {
        /**
         * With an empty group this changes nothing.
         */
        override fun selectLowcostersChecked(checked: Boolean) = group.childFilters.forEach { it.isEnabled = checked }
    }

    override fun createHolder(view: View) = ViewHolder(view, this)

    override fun bind(item: SelectLowcostersItem, holder: ViewHolder) {
        holder.title.setText(R.string.filters_select_lowcosters)
        // Set on every bind, because the base delegate leaves this row's click handling alone.
        holder.itemView.setOnClickListener(holder.clicks)
        holder.binder.accept(item.group)
    }

    /**
     * The holder keeps its delegate, which the binder and listener can reach through the holder
     * they are given.
     */
    class ViewHolder(view: View, val delegate: SelectLowcostersDelegate) : CheckRowHolder(view) {
        val binder = SelectLowcostersBindConsumer(this)
        val clicks = SelectLowcostersClickListener(this)
    }
}
