/*
 * Builds one RadioButton per Sex value when constructed and maps each sex to its button, so
 * selectedGender reads and writes the check through the button ids. Any change of the check clears
 * the error that showError puts on the last button.
 */
package ru.cyvatix.screen.documents.genderpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import ru.cyvatix.base.R
import ru.cyvatix.db.objects.PersonalInfo

/** Male or female, as two radio buttons. */
class GenderPickerView(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    private val buttons = PersonalInfo.Sex.values().associateWith { sex ->
        RadioButton(context).apply {
            // Fresh ids let check and checkedRadioButtonId tell the buttons apart; without them,
            // the group could not track which one is checked.
            id = generateViewId()
            setText(if (sex == PersonalInfo.Sex.MALE) R.string.gender_male else R.string.gender_female)
        }
    }

    var selectedGender: PersonalInfo.Sex?
        get() = buttons.entries.firstOrNull { it.value.id == checkedRadioButtonId }?.key
        set(value) {
            if (value == null) clearCheck() else check(buttons.getValue(value).id)
        }

    init {
        orientation = HORIZONTAL
        buttons.values.forEach { addView(it) }
        setOnCheckedChangeListener { _, _ -> buttons.values.forEach { it.error = null } }
    }

    fun showError() {
        buttons.values.last().error = context.getString(R.string.gender_not_selected)
    }
}
