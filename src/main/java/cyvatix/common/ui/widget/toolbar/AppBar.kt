package cyvatix.common.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/** The container of a screen's toolbar; it lifts once the content below scrolls. */
class AppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppBarLayout(context, attrs)
