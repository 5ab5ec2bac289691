/*
 * Builds a cross-fade animator that shows one image while fading another view out.
 */
package com.calbelor.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView

object Animators {

    /** Fades [fadeIn] in (image alpha) and [fadeOut] out, then gives [fadeOut] [endVisibility]. */
    fun createCrossFadeAnimator(fadeIn: ImageView, fadeOut: View, endVisibility: Int, duration: Long): Animator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            // Set when the animator is built, not when it starts.
            fadeIn.visibility = View.VISIBLE
            addUpdateListener {
                // imageAlpha runs from 0 to 255 while alpha runs from 0 to 1; at fraction 0.5 the
                // image gets 127 and the other view 0.5.
                fadeIn.imageAlpha = (255 * it.animatedFraction).toInt()
                fadeOut.alpha = 1f - it.animatedFraction
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    fadeOut.visibility = endVisibility
                }
            })
        }
}
