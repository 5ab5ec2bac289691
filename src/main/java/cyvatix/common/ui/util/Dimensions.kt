package cyvatix.common.ui.util

import android.view.View

/** [dp] density-independent pixels in this view's screen pixels. */
fun View.dpToPx(dp: Int): Float = dp * resources.displayMetrics.density
