package cyvatix.common.ui.util.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/** Shows the view and fades it in; the animation is already started. */
fun View.fadeIn(): Animator {
    visibility = View.VISIBLE
    return ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 1f).apply { start() }
}

/** Fades the view out, then sets [endVisibility]; the animation is already started. */
fun View.fadeOut(endVisibility: Int = View.GONE): Animator =
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = endVisibility
            }
        })
        start()
    }
