/*
 * Wraps MaterialToolbar with named setters for title and subtitle, plus a navigation icon chosen
 * by a mode constant.
 */
package cyvatix.common.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import com.google.android.material.appbar.MaterialToolbar
import com.welvono.R

/** The app's toolbar: a title, a subtitle and a navigation button that is none, back or close. */
class AsToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialToolbar(context, attrs) {

    fun setToolbarTitle(title: CharSequence?) {
        this.title = title
    }

    fun setToolbarTitle(@StringRes title: Int) {
        setTitle(title)
    }

    fun setToolbarSubtitle(subtitle: CharSequence?) {
        this.subtitle = subtitle
    }

    fun setNavigationMode(mode: Int) {
        navigationIcon = when (mode) {
            // Progress 1 draws the drawer arrow in its fully turned state, a back arrow.
            NAVIGATION_BACK -> DrawerArrowDrawable(context).apply { progress = 1f }
            // NAVIGATION_NONE and any other unknown mode fall to else and remove the icon.
            NAVIGATION_CLOSE -> context.getDrawable(R.drawable.ic_close)
            else -> null
        }
    }

    companion object {
        const val NAVIGATION_NONE = 0
        const val NAVIGATION_BACK = 1
        const val NAVIGATION_CLOSE = 2
    }
}
