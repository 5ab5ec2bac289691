/*
 * Small view helpers: a click listener that drops quick repeat clicks, resource and keyboard
 * shortcuts on a view, tying an Rx subscription to a lifecycle, and building a Bundle from a map.
 */
package cyvatix.common.ui.util

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

/** A click listener that ignores a second click that comes within [MIN_INTERVAL_MS] of the last. */
abstract class MonkeySafeClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSafeClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click yet, so the first click always passes. Only accepted clicks update
        // the time: clicks at 1000, 1300 and 1600 ms run, are dropped (300 < 500) and run (600 ≥
        // 500).
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) return
        lastClickTime = now
        onSafeClick(v)
    }

    companion object {
        const val MIN_INTERVAL_MS = 500L
    }
}

/**
 * Named like the class so callers can write MonkeySafeClickListener { ... } with a lambda.
 */
fun MonkeySafeClickListener(action: () -> Unit) = object : MonkeySafeClickListener() {
    override fun onSafeClick(v: View) = action()
}

fun View.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun View.getString(@StringRes id: Int, vararg formatArgs: Any?): String = context.getString(id, *formatArgs)

fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // The view is focused first because the input method shows the keyboard for the focused view.
    requestFocus()
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Disposes this subscription when [owner] is destroyed. */
fun Disposable.disposeOnDestroy(owner: LifecycleOwner) {
    // The observer stays registered and disposes the subscription once, when the owner reaches
    // onDestroy.
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = dispose()
    })
}

/**
 * Entries become pairs in the map's iteration order; androidx bundleOf throws on a value type a
 * Bundle cannot hold.
 */
fun bundleOf(values: Map<String, Any?>): Bundle = androidx.core.os.bundleOf(*values.toList().toTypedArray())
