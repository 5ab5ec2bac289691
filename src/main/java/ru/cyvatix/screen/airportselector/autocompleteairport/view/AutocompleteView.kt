package ru.cyvatix.screen.airportselector.autocompleteairport.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Common base of the phone and tablet airport search fields. */
abstract class AutocompleteView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Receives the query on every edit of the field. */
    var onSearchTextChanged: ((String) -> Unit)? = null

    abstract fun focusOnEditText()

    abstract fun setHintText(hintText: String)
}
