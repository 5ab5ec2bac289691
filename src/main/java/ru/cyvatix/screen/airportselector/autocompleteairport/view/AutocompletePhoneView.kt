/*
 * Builds a search field by inflating the toolbar search layout into this view and wiring its text
 * field to the parent's onSearchTextChanged callback. After each edit, the watcher passes the full
 * current text to that callback if one is set. It then fades the clear icon in when there is text
 * and out when the field is empty. Tapping the icon empties the field, which runs the same watcher
 * path.
 */
package ru.cyvatix.screen.airportselector.autocompleteairport.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.animation.fadeIn
import cyvatix.common.ui.util.animation.fadeOut
import cyvatix.common.ui.util.showKeyboard
import kotlinx.android.synthetic.main.view_toolbar_search.view.editTextMessage
import kotlinx.android.synthetic.main.view_toolbar_search.view.ivClearText
import ru.cyvatix.base.R

class AutocompletePhoneView(context: Context, attrs: AttributeSet?) : AutocompleteView(context, attrs) {

    init {
        View.inflate(context, R.layout.view_toolbar_search, this)

        // The cursor is visible only while the field has focus, so an unfocused field shows its
        // text or hint without a caret.
        editTextMessage.setOnFocusChangeListener { _, hasFocus ->
            editTextMessage.isCursorVisible = hasFocus
        }

        editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged?.let { it(s.toString()) }
                if (s.isNullOrEmpty()) {
                    ivClearText.fadeOut()
                } else {
                    ivClearText.fadeIn()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // intentional
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // intentional
            }
        })

        // Starting at zero alpha matches the empty field, since the watcher that fades the icon
        // runs only after an edit.
        ivClearText.alpha = 0f
        ivClearText.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                editTextMessage.setText("")
            }
        })
    }

    override fun focusOnEditText() {
        editTextMessage.requestFocus()
        editTextMessage.showKeyboard()
    }

    override fun setHintText(hintText: String) {
        editTextMessage.hint = hintText
    }
}
