/*
 * Kotlin extensions for views, menus, drawables and recycler views. They cover click and touch
 * streams throttled on the UI scheduler, a one-shot completion after the first layout pass, margin
 * readers, tinting helpers and snapping a list to an item. Each helper stands alone and shares no
 * state.
 */
package com.calbelor.ui.utils.kotlin

import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.calbelor.ui.R
import com.calbelor.ui.utils.ViewUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.globalLayouts
import com.jakewharton.rxbinding3.view.touches
import com.jetradar.utils.rx.AppRxSchedulers

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * The direction comes from a boolean resource chosen by resource qualifiers.
 */
inline val View.isRtl: Boolean
    get() = context.resources.getBoolean(R.bool.is_rtl)

/**
 * throttleFirst lets the first click through and drops any others in the next 300 ms, so taps at
 * 0, 120 and 350 ms emit at 0 and 350.
 */
inline fun View.singleClicks(): Observable<Unit> = clicks()
    .throttleFirst(300, TimeUnit.MILLISECONDS, AppRxSchedulers.ui())

inline fun View.singleTouches(): Observable<MotionEvent> = touches()
    .throttleFirst(300, TimeUnit.MILLISECONDS, AppRxSchedulers.ui())

/**
 * Completes on the first global layout callback, once the view has been measured.
 */
inline fun View.afterMeasured(): Completable = globalLayouts()
    .firstOrError()
    .ignoreElement()

inline fun View.addBottomPadding(padding: Int) {
    ViewUtils.addBottomPadding(this, padding)
}

/**
 * Throws ClassCastException if the layout params are not margin params.
 */
inline val View.bottomMargin: Int
    get() = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

inline val View.verticalMargins: Int
    get() = (layoutParams as ViewGroup.MarginLayoutParams).run { topMargin + bottomMargin }

inline val View.horizontalMargins: Int
    get() = (layoutParams as ViewGroup.MarginLayoutParams).run { marginStart + marginEnd }

inline fun Drawable.setTintCompat(@ColorInt tint: Int) {
    val wrapper = DrawableCompat.wrap(this)
    DrawableCompat.setTint(wrapper, tint)
}

inline fun Menu.setTintCompat(@ColorInt tint: Int) {
    for (i in 0 until size()) {
        getItem(i).icon.setTintCompat(tint)
    }
}

inline fun RecyclerView.snapToPosition(position: Int, snapHelper: SnapHelper) {
    scrollToPosition(position)
    // Posting waits until the scroll has laid out the item, so findViewByPosition can return its
    // view.
    post {
        layoutManager?.findViewByPosition(position)?.let { view ->
            val snapDistance = snapHelper.calculateDistanceToFinalSnap(
                checkNotNull(layoutManager), view
            )
            // Skips the smooth scroll when the item is already snapped.
            snapDistance?.let { (dx, dy) -> if (dx != 0 || dy != 0) smoothScrollBy(dx, dy) }
        }
    }
}
