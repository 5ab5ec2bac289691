package ru.cyvatix.screen.documents.util

import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import ru.cyvatix.ui.views.TextInputLayout

/** Runs [action] when the keyboard's Next is pressed on this field. */
fun TextInputLayout.handleInputNextButtonPressed(action: () -> Unit) {
    setImeOptions(EditorInfo.IME_ACTION_NEXT)
    setOnEditorActionListener { _, actionId, _ ->
        (actionId == EditorInfo.IME_ACTION_NEXT).also { if (it) action() }
    }
}

/** A date field typed as digits and shown as dd.MM.yyyy. */
fun TextInputLayout.setUpDateInputView() {
    inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
    editText?.doAfterTextChanged { editable ->
        val digits = editable.toString().filter { it.isDigit() }.take(8)
        val formatted = listOf(digits.take(2), digits.drop(2).take(2), digits.drop(4)).filter { it.isNotEmpty() }.joinToString(".")
        if (editable != null && formatted != editable.toString()) editable.replace(0, editable.length, formatted)
    }
}
