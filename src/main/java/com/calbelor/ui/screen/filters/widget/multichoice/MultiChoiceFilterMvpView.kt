/*
 * A base row for multi-choice filters: subclasses supply the title and the tap action. The
 * presenter calls showValues to fill and enable the row and showChooser to open a dialog of
 * checkboxes. Choices stay in a local array until OK hands the checked values to onChosen; cancel
 * drops them.
 */
package com.calbelor.ui.screen.filters.widget.multichoice

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calbelor.ui.Toasts
import com.calbelor.utils.kotlin.getFloatDimension
import com.hannesdorfmann.mosby.mvp.MvpPresenter
import com.hannesdorfmann.mosby.mvp.MvpView
import com.welvono.R
import cyvatix.common.mvp.view.layout.MvpLinearLayout

interface MultiChoiceFilterView : MvpView {
    /** Shows the chosen values, or "any" when none is; dimmed and disabled until [initialized]. */
    fun showValues(values: List<String>, initialized: Boolean)

    /** Lets the user choose among [values]; [onChosen] gets the choice. */
    fun showChooser(values: List<String>, chosen: Set<String>, onChosen: (Set<String>) -> Unit)
}

/** A filter row with a [title] and the chosen values; a tap calls [onClick]. */
abstract class MultiChoiceFilterMvpView<V : MvpView, P : MvpPresenter<V>>(context: Context, attrs: AttributeSet) :
    MvpLinearLayout<V, P>(context, attrs), MultiChoiceFilterView {

    abstract val title: String

    abstract fun onClick()

    /**
     * Runs after inflation, so the layout's multiChoiceTitle and multiChoiceValues views already
     * exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.multiChoiceTitle).text = title
        setOnClickListener { onClick() }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only adds the toast; the return value still comes from the default interception.
        if (!isEnabled) Toasts.showUncompletedSearchErrorFilters(context)
        return super.onInterceptTouchEvent(ev)
    }

    override fun showValues(values: List<String>, initialized: Boolean) {
        // An empty choice shows the "any" string instead of a blank; e.g. [A, B] shows "A, B".
        findViewById<TextView>(R.id.multiChoiceValues).text =
            values.joinToString().ifEmpty { context.getString(R.string.hl_filters_multi_choice_any) }
        isEnabled = initialized
        // The alpha values come from float dimen resources.
        alpha = context.getFloatDimension(if (initialized) R.dimen.hl_enabled_alpha else R.dimen.hl_disabled_alpha)
    }

    override fun showChooser(values: List<String>, chosen: Set<String>, onChosen: (Set<String>) -> Unit) {
        // Chosen entries missing from values are lost on OK, since the result is rebuilt from
        // values by index.
        val checked = values.map { it in chosen }.toBooleanArray()
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMultiChoiceItems(values.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ -> onChosen(values.filterIndexed { i, _ -> checked[i] }.toSet()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
