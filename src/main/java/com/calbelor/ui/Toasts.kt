/*
 * Shows one short toast; MultiChoiceFilterMvpView raises it when a touch reaches a disabled filter
 * row.
 */
package com.calbelor.ui

import android.content.Context
import android.widget.Toast
import com.calbelor.core.R

/** The hotel screens' short messages. */
object Toasts {

    fun showUncompletedSearchErrorFilters(context: Context) =
        Toast.makeText(context, R.string.hl_filters_unavailable_message, Toast.LENGTH_SHORT).show()
}
