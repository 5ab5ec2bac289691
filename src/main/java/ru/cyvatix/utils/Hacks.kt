package ru.cyvatix.utils

import android.os.SystemClock

object Hacks {
    private const val DOUBLE_CLICK_INTERVAL_MS = 500L
    private var lastClickTime = -DOUBLE_CLICK_INTERVAL_MS

    /** True for a click that comes within the interval after the last accepted one. */
    @JvmStatic
    fun needToPreventDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime in 0 until DOUBLE_CLICK_INTERVAL_MS) return true
        lastClickTime = now
        return false
    }
}
