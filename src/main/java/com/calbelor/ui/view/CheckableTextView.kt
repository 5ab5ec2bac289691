/*
 * A clickable row that pairs a checkbox with a text label inflated from a layout, and exposes the
 * checkbox's state through the Checkable interface. Text, color, size, single-line mode and two
 * paddings are read from XML attributes at construction. updateLayoutParams turns the paddings
 * into end margins; it runs whenever either padding property changes and again after inflation
 * finishes. Clicking anywhere on the row toggles the checkbox, and check changes reach callers
 * through a listener or an Rx stream.
 */
package com.calbelor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.calbelor.ui.R
import com.jakewharton.rxbinding3.widget.checkedChanges

import io.reactivex.Observable

import kotlinx.android.synthetic.main.hl_view_checkable_text.view.checkBox
import kotlinx.android.synthetic.main.hl_view_checkable_text.view.textView

import kotlin.properties.Delegates

open class CheckableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    // -1 means the padding is not set
    var drawablePadding: Int by Delegates.observable(-1) { _, _, _ -> updateLayoutParams() }

    /**
     * Uses the same -1 convention; when set, it is extra end margin for the text view beyond the
     * checkbox's width and end margin.
     */
    var textPadding: Int by Delegates.observable(-1) { _, _, _ -> updateLayoutParams() }

    init {
        View.inflate(getContext(), R.layout.hl_view_checkable_text, this)
        val value = TypedValue()
        // Resolves the theme's selectable background to use as a touch-feedback foreground.
        getContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = ContextCompat.getDrawable(context, value.resourceId)
        isClickable = true

        // Each attribute is applied only when present, so the layout's own defaults stay
        // otherwise.
        getContext().theme.obtainStyledAttributes(attrs, R.styleable.CheckableTextView, 0, 0).apply {
            if (hasValue(R.styleable.CheckableTextView_android_text)) {
                setText(getText(R.styleable.CheckableTextView_android_text))
            }
            if (hasValue(R.styleable.CheckableTextView_android_textColor)) {
                textView.setTextColor(getColorStateList(R.styleable.CheckableTextView_android_textColor))
            }
            if (hasValue(R.styleable.CheckableTextView_android_textSize)) {
                val size = getDimensionPixelSize(R.styleable.CheckableTextView_android_textSize, 0)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            }
            if (hasValue(R.styleable.CheckableTextView_android_singleLine)) {
                setSingleLine(getBoolean(R.styleable.CheckableTextView_android_singleLine, false))
            }
            if (hasValue(R.styleable.CheckableTextView_drawablePadding)) {
                drawablePadding =
                    getDimensionPixelSize(R.styleable.CheckableTextView_drawablePadding, -1)
            }
            if (hasValue(R.styleable.CheckableTextView_textPadding)) {
                textPadding =
                    getDimensionPixelSize(R.styleable.CheckableTextView_textPadding, -1)
            }
            recycle()
        }
    }

    /**
     * Skips the current value, so subscribers see only later changes.
     */
    fun checkedChanges(): Observable<Boolean> = checkBox.checkedChanges()
        .skipInitialValue()

    fun onCheckedChange(action: (isChecked: Boolean) -> Unit) {
        // Replaces any listener set earlier.
        checkBox.setOnCheckedChangeListener { _, isChecked -> action(isChecked) }
    }

    fun setText(@StringRes resId: Int) {
        textView.setText(resId)
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setSingleLine(singleLine: Boolean) {
        textView.isSingleLine = singleLine
    }

    override fun isChecked(): Boolean {
        return checkBox.isChecked
    }

    override fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    override fun toggle() {
        checkBox.toggle()
    }

    override fun performClick(): Boolean {
        // Toggles first, so click listeners called by super see the new state.
        toggle()
        return super.performClick()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Reapplies the paddings after XML inflation completes.
        updateLayoutParams()
    }

    private fun updateLayoutParams() {
        val checkBoxLayoutParams = checkBox.layoutParams as LayoutParams
        if (drawablePadding != -1) {
            checkBoxLayoutParams.marginEnd = drawablePadding
        }
        if (textPadding != -1) {
            // Zero specs mean UNSPECIFIED, which gives the checkbox's natural width even before
            // layout.
            checkBox.measure(0, 0)
            val textViewLayoutParams = textView.layoutParams as LayoutParams
            // For example, a checkbox end margin of 8, a checkbox width of 48 and a textPadding of
            // 4 give the text an end margin of 60.
            textViewLayoutParams.marginEnd =
                checkBoxLayoutParams.marginEnd + checkBox.measuredWidth + textPadding
        }
    }
}
