/*
 * Keeps one page in the container. The old page is told it is detached before removal, and a new
 * page is attached and reported to the fragment.
 */
package cyvatix.profile.old.router

import android.view.View
import android.view.ViewGroup
import cyvatix.profile.old.BaseProfileViewCallbacks
import cyvatix.profile.old.ProfileFragment

/** Swaps the pages shown in the profile screen's container. */
class ProfileScreenRouter(
    private val profileFragment: ProfileFragment,
    val screenContainer: ViewGroup,
) {
    /**
     * Null when the container is empty or its first child is not a profile page.
     */
    val currentScreen: BaseProfileViewCallbacks?
        get() = screenContainer.getChildAt(0) as? BaseProfileViewCallbacks

    fun replaceScreen(view: View) {
        currentScreen?.onViewDetached(profileFragment)
        screenContainer.removeAllViews()
        screenContainer.addView(view)
        (view as? BaseProfileViewCallbacks)?.let {
            it.onViewAttached(profileFragment)
            profileFragment.onScreenShown(it)
        }
    }
}
