/*
 * Adds extra bottom padding to a view and keeps its other sides.
 */
package com.calbelor.ui.utils

import android.view.View

object ViewUtils {

    @JvmStatic
    fun addBottomPadding(view: View, padding: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom + padding)
}
