package ru.cyvatix.utils

import android.content.Context
import android.util.DisplayMetrics

object DensityUtil {

    /** True on ldpi screens and below. */
    fun isLowDensity(context: Context): Boolean =
        context.resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_LOW
}
