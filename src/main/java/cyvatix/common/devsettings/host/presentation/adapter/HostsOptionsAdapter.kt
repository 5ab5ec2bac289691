/*
 * Renders the presenter's host options. Each row gets a view holder chosen by the option's type
 * and the callback that sends actions back to the presenter. setItems replaces the whole list and
 * rebinds every row.
 */
package cyvatix.common.devsettings.host.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.devsettings.host.R
import cyvatix.common.devsettings.host.presentation.HostSelectorView
import cyvatix.common.devsettings.host.presentation.adapter.viewholder.CustomHostViewHolder
import cyvatix.common.devsettings.host.presentation.adapter.viewholder.PredefinedHostViewHolder
import cyvatix.common.devsettings.host.presentation.model.HostOption

/** One row per host option; stable ids keep the custom host's field (and its focus) across updates. */
class HostsOptionsAdapter(
    private val actionCallback: (HostSelectorView.Action) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<HostOption> = emptyList()

    init {
        setHasStableIds(true)
    }

    fun setItems(items: List<HostOption>) {
        this.items = items
        // Rebinds every row; because ids are stable, RecyclerView can match the rows to their
        // existing holders.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The id is the position. The presenter builds the options in the same order on every update
     * (predefined hosts from the arguments, then the custom row), so each row keeps its id.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Type 1 marks the custom row and 0 a predefined one. onCreateViewHolder maps these types back
     * to holders, which keeps the casts in onBindViewHolder valid.
     */
    override fun getItemViewType(position: Int) = if (items[position] is HostOption.CustomHost) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            CustomHostViewHolder(inflater.inflate(R.layout.item_custom_host, parent, false), actionCallback)
        } else {
            PredefinedHostViewHolder(inflater.inflate(R.layout.item_predefined_host, parent, false), actionCallback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HostOption.PredefinedHost -> (holder as PredefinedHostViewHolder).bind(item)
            is HostOption.CustomHost -> (holder as CustomHostViewHolder).bind(item)
        }
    }
}
