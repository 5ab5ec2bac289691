/*
 * A text view whose text cycles through one, two and three dots. The step runnable advances the
 * count, sets the text and posts itself again on the view. Start removes any pending step before
 * posting, so repeated starts don't stack loops. Stop removes the step and clears the text.
 */
package cyvatix.flights.search.results.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A "searching" indicator: one to three dots, one more every [STEP_MS], while animating. */
class DotsProgressView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var dots = 0
    private val step = object : Runnable {
        override fun run() {
            // Counting on from 0 gives 1, 2, 3, 1, because 3 % 3 + 1 = 1.
            dots = dots % 3 + 1
            text = ".".repeat(dots)
            postDelayed(this, STEP_MS)
        }
    }

    fun startDotsAnimation() {
        // Without this, each call to start would add another self-reposting loop.
        removeCallbacks(step)
        post(step)
    }

    fun stopDotsAnimation() {
        removeCallbacks(step)
        dots = 0
        text = ""
    }

    private companion object {
        const val STEP_MS = 300L
    }
}
