package cyvatix.common.navigation

/** A screen that may consume the back press before its host handles it. */
interface OnBackPressHandler {
    /** True when the back press is consumed. */
    fun onBackPressedHandled(): Boolean
}
