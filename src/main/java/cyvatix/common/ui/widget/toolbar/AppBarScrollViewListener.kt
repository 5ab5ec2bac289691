package cyvatix.common.ui.widget.toolbar

import androidx.core.widget.NestedScrollView

/** Lifts [appBar] while the scroll view is scrolled away from its top ([lifted] sets the start). */
class AppBarScrollViewListener(
    private val appBar: AppBar,
    private val toolbar: AsToolbar,
    hasBackButton: Boolean = false,
    lifted: Boolean = false,
) : NestedScrollView.OnScrollChangeListener {

    init {
        appBar.isLiftOnScroll = true
        appBar.setLifted(lifted)
        if (hasBackButton) toolbar.setNavigationMode(AsToolbar.NAVIGATION_BACK)
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        appBar.setLifted(scrollY > 0)
    }
}
