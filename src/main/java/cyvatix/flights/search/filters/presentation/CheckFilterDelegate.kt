/*
 * Adapter delegates that draw filter rows with a check box and a title, each delegate taking items
 * of one FiltersListItem subclass. onCreateViewHolder inflates the shared row layout and hands it
 * to the subclass's createHolder. For check items, onBindViewHolder sets the title and a row click
 * handler, then calls the subclass's bind. A click flips the box first and then reports the new
 * state to the FilterCheckCallback.
 */
package cyvatix.flights.search.filters.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.welvono.R
import cyvatix.common.filters.base.CheckFilter
import kotlinx.android.extensions.LayoutContainer

/** Told when the user checks or unchecks a filter's row. */
interface FilterCheckCallback {
    /**
     * checked is the box's state after the tap has toggled it.
     */
    fun filterChecked(filter: CheckFilter<*>, checked: Boolean)
}

open class CheckRowHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Looked up once when the holder is built, so every rebind reuses the same views.
     */
    val checkBox: CheckBox = containerView.findViewById(R.id.checkBox)
    val title: TextView = containerView.findViewById(R.id.title)
}

/** A check-box row for items of [itemClass]; a tap flips the box and tells [callback]. */
abstract class CheckFilterDelegate<I : FiltersListItem, VH : CheckRowHolder>(
    private val itemClass: Class<I>,
    private val callback: FilterCheckCallback?
) : AbsListItemAdapterDelegate<I, FiltersListItem, VH>() {

    /**
     * Receives the inflated item_filter_check row to wrap in the subclass's holder type.
     */
    abstract fun createHolder(view: View): VH

    /**
     * Runs after the base bind, so it can replace the title or click listener set there.
     */
    abstract fun bind(item: I, holder: VH)

    /**
     * Matches by the item's runtime class, so subclasses of itemClass match as well.
     */
    override fun isForViewType(item: FiltersListItem, items: MutableList<FiltersListItem>, position: Int) =
        itemClass.isInstance(item)

    override fun onCreateViewHolder(parent: ViewGroup): VH =
        createHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_check, parent, false))

    /**
     * Only CheckItem rows get a title and click handler here; other items, such as
     * SelectLowcostersItem, get both from bind.
     */
    override fun onBindViewHolder(item: I, holder: VH, payloads: MutableList<Any>) {
        (item as? FiltersListItem.CheckItem)?.let { checkItem ->
            holder.title.text = checkItem.filter.title
            holder.itemView.setOnClickListener {
                // The box is toggled before the callback runs, so tapping an unchecked box reports
                // checked = true.
                holder.checkBox.toggle()
                callback?.filterChecked(checkItem.filter, holder.checkBox.isChecked)
            }
        }
        bind(item, holder)
    }
}
