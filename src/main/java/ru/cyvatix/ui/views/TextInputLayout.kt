/*
 * Material text input layout that builds its own TextInputEditText and adds it in init. It
 * forwards text, input type, IME options and the editor and focus listeners to that field, and any
 * text change clears the shown error.
 */
package ru.cyvatix.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import ru.cyvatix.base.R

/** A labelled text field; a field that is not editable only takes clicks. */
class TextInputLayout(context: Context, attrs: AttributeSet?) :
    com.google.android.material.textfield.TextInputLayout(context, attrs) {

    /**
     * Property initializers run after the superclass constructor, so input is still null while
     * that constructor runs; see setOnFocusChangeListener.
     */
    private val input = TextInputEditText(getContext())

    var text: String?
        get() = input.text?.toString()
        set(value) = input.setText(value)

    /** A value that goes with the text, such as a country code. */
    var stringTag: String? = null

    /**
     * False stops focus, cursor and clicks on the inner field, so it cannot be typed into.
     */
    var isEditable = true
        set(value) {
            field = value
            input.isFocusable = value
            input.isFocusableInTouchMode = value
            input.isClickable = value
            input.isLongClickable = value
            input.isCursorVisible = value
        }

    var inputType: Int
        get() = input.inputType
        set(value) {
            input.inputType = value
        }

    init {
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.doAfterTextChanged { error = null }
    }

    fun showError() {
        error = context.getString(R.string.input_error)
    }

    fun setImeOptions(imeOptions: Int) {
        input.imeOptions = imeOptions
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        input.setOnEditorActionListener(listener)
    }

    /** Listens to the field's own focus. */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        // The superclass constructor can call this before input exists, and then the listener goes
        // on the layout itself; the suppression silences the warning that input is never null.
        @Suppress("SENSELESS_COMPARISON")
        if (input == null) super.setOnFocusChangeListener(listener) else input.onFocusChangeListener = listener
    }
}
