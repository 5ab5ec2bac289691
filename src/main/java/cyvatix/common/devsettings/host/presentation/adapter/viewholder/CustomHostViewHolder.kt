/*
 * Shows the row where a host can be typed in, with a radio button to select it. Clicking the radio
 * button sends a HostSelect with the trimmed text. Each text change sends a CustomHostChange with
 * the trimmed text and the radio button's checked state. bind copies the model into the views
 * while the text watcher is detached, so model updates are not sent back as user edits.
 */
package cyvatix.common.devsettings.host.presentation.adapter.viewholder

import android.view.View
import android.widget.EditText
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import cyvatix.common.devsettings.host.R
import cyvatix.common.devsettings.host.domain.model.Host
import cyvatix.common.devsettings.host.presentation.HostSelectorView
import cyvatix.common.devsettings.host.presentation.model.HostOption
import cyvatix.common.ui.util.MonkeySafeClickListener

import kotlinx.android.extensions.LayoutContainer

import ru.cyvatix.screen.common.view.TextWatcherAdapter

internal class CustomHostViewHolder(
    override val containerView: View,
    private val actionCallback: (HostSelectorView.Action) -> Unit,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val customHostRadioButton: RadioButton
        get() = containerView.findViewById(R.id.customHostRadioButton)

    private val customHostEditText: EditText
        get() = containerView.findViewById(R.id.customHostEditText)

    init {
        customHostRadioButton.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                // The selection carries the text currently typed, not the value from the last
                // bind.
                actionCallback(HostSelectorView.Action.HostSelect(enteredHost()))
            }
        })
    }

    fun bind(hostOption: HostOption.CustomHost) {
        with(customHostRadioButton) {
            isChecked = hostOption.hostModel.isSelected
            // When the option is not checkable, the radio button is disabled and cannot emit
            // HostSelect.
            isEnabled = hostOption.isCheckable
        }

        with(customHostEditText) {
            // Detached so the programmatic text change below does not fire a CustomHostChange back
            // at the presenter.
            textWatcher.let(::removeTextChangedListener)
            // Rewrites only on a real difference: with model "abc" and field "abc ", the field and
            // cursor stay as they are. A rewrite uses append after clearing, so the cursor ends up
            // at the end.
            if (hostOption.hostModel.host.value != text.trim().toString()) {
                text = null
                append(hostOption.hostModel.host.value)
            }
            textWatcher.let(::addTextChangedListener)
        }
    }

    private val textWatcher = object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            actionCallback(
                HostSelectorView.Action.CustomHostChange(
                    enteredHost(),
                    customHostRadioButton.isChecked,
                )
            )
        }
    }

    /**
     * Trims surrounding whitespace, so "  host.io " becomes "host.io".
     */
    private fun enteredHost(): Host = Host(customHostEditText.text.trim().toString())
}
