/*
 * Builds the tablet header search field by inflating its layout into this view. Each completed
 * text edit goes to the parent's onSearchTextChanged callback, and a clear icon is shown only
 * while the field holds text. The icon starts transparent, and tapping it empties the field. That
 * emptying passes through the same watcher, which reports the empty text and fades the icon out.
 * Unlike the phone view, this one also lets callers set the header's background image.
 */
package ru.cyvatix.screen.airportselector.autocompleteairport.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.animation.fadeIn
import cyvatix.common.ui.util.animation.fadeOut
import cyvatix.common.ui.util.showKeyboard
import kotlinx.android.synthetic.main.select_airport_tablet_header_view.view.editTextMessage
import kotlinx.android.synthetic.main.select_airport_tablet_header_view.view.ivBackground
import kotlinx.android.synthetic.main.select_airport_tablet_header_view.view.ivClearText
import ru.cyvatix.base.R

class AutocompleteTabletView(
    context: Context,
    attrs: AttributeSet?
) : AutocompleteView(context, attrs) {

    init {
        View.inflate(context, R.layout.select_airport_tablet_header_view, this)

        editTextMessage.setOnFocusChangeListener { _, hasFocus ->
            editTextMessage.isCursorVisible = hasFocus
        }

        editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The callback gets the whole current text rather than the changed span, so typing
                // L, E, D reports "L", then "LE", then "LED".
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

    /**
     * The image is applied as the background resource, not as the image source, so it is drawn
     * stretched to the view's bounds.
     */
    fun setBackgroundIconResource(@DrawableRes iconResId: Int) {
        ivBackground.setBackgroundResource(iconResId)
    }
}
