/*
 * Shows one fixed host as a radio button whose label is the host value. bind stores the option and
 * sets the checked state and label. A click sends HostSelect for the stored host, but only when
 * the button is checked after the click.
 */
package cyvatix.common.devsettings.host.presentation.adapter.viewholder

import android.view.View
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import cyvatix.common.devsettings.host.R
import cyvatix.common.devsettings.host.presentation.HostSelectorView
import cyvatix.common.devsettings.host.presentation.model.HostOption
import cyvatix.common.ui.util.MonkeySafeClickListener

import kotlinx.android.extensions.LayoutContainer

internal class PredefinedHostViewHolder(
    override val containerView: View,
    private val actionCallback: (HostSelectorView.Action) -> Unit,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val predefinedHostRadioButton: RadioButton
        get() = containerView.findViewById(R.id.predefinedHostRadioButton)

    init {
        predefinedHostRadioButton.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                // Clicks that arrive before the first bind find no option and are ignored.
                val host = hostOption?.hostModel?.host ?: return
                if (predefinedHostRadioButton.isChecked) {
                    actionCallback(HostSelectorView.Action.HostSelect(host))
                }
            }
        })
    }

    /**
     * Replaced on every bind, so a recycled holder reports the host of the row it currently shows.
     */
    private var hostOption: HostOption.PredefinedHost? = null

    fun bind(hostOption: HostOption.PredefinedHost) {
        this.hostOption = hostOption

        // Set from the model every time, because a recycled view would otherwise keep the previous
        // row's checked state.
        predefinedHostRadioButton.isChecked = hostOption.hostModel.isSelected
        hostOption.hostModel.host.also { predefinedHostRadioButton.text = it.value }
    }
}
