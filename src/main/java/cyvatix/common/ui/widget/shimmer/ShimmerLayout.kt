/*
 * While active, paints a moving white gradient band over its children. The animator is set from
 * outside. follow attaches the frame listener only while the view is active and in a window,
 * starting the animator if needed. Each frame invalidates the view, so dispatchDraw redraws the
 * band at the animator's current fraction.
 */
package cyvatix.common.ui.widget.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/** Draws a light band sweeping over its content while active, moved by an animator. */
class ShimmerLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var active = true
    val isActive get() = active
    private var animator: ValueAnimator? = null
    private val paint = Paint()
    /**
     * A single listener instance, so each remove call matches the one that was added.
     */
    private val onFrame = ValueAnimator.AnimatorUpdateListener { invalidate() }

    init {
        setWillNotDraw(false)
    }

    fun setValueAnimator(animator: ValueAnimator) {
        this.animator?.removeUpdateListener(onFrame)
        this.animator = animator
        follow()
    }

    fun setActive(active: Boolean) {
        this.active = active
        follow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        follow()
    }

    override fun onDetachedFromWindow() {
        // Only stops the redraws; the animator itself keeps running.
        animator?.removeUpdateListener(onFrame)
        super.onDetachedFromWindow()
    }

    private fun follow() {
        val animator = animator ?: return
        // Removed first so the listener is never added twice.
        animator.removeUpdateListener(onFrame)
        if (isActive && isAttachedToWindow) {
            animator.addUpdateListener(onFrame)
            if (!animator.isStarted) animator.start()
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!isActive || width == 0) return
        // x moves from -width/2 at fraction 0 to 1.5·width at fraction 1. With width 400 the band
        // goes from -300..-100 to 500..700, starting and ending fully outside the view.
        val x = -width / 2f + 2 * width * (animator?.animatedFraction ?: 0f)
        // Rebuilt each frame for the new x. CLAMP repeats the transparent end colors, so only the
        // band itself shows.
        paint.shader = LinearGradient(x - width / 4f, 0f, x + width / 4f, 0f,
            intArrayOf(0x00FFFFFF, 0x99FFFFFF.toInt(), 0x00FFFFFF), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
