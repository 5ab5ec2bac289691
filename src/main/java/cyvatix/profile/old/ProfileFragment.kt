/*
 * Hosts the profile pages: a menu of buttons and a container whose single page ProfileScreenRouter
 * swaps. The selected menu id and the page's own Parcelable survive both view destruction and
 * recreation. onCreate reads them back, onViewCreated shows the page and restores its state, and
 * onDestroyView stores it again. The menu selection follows whichever page onScreenShown reports.
 */
package cyvatix.profile.old

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import cyvatix.profile.R
import cyvatix.profile.old.router.ProfileScreenRouter
import cyvatix.profile.old.screen.information.InformationView
import cyvatix.profile.old.screen.settings.NewSettingsView

/** The profile screen: a menu of pages and the container that shows the chosen one. */
class ProfileFragment : Fragment(R.layout.fragment_profile) {

    lateinit var screenRouter: ProfileScreenRouter
        private set

    /**
     * Written by onScreenShown, not by showScreen, so it names the page that was actually
     * displayed.
     */
    private var menuItemId = R.id.btnInformation
    /**
     * Holds page state while no view exists, from onDestroyView or a restored bundle until the
     * next onViewCreated uses it.
     */
    private var screenState: Parcelable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            menuItemId = it.getInt(KEY_MENU_ITEM, menuItemId)
            screenState = it.getParcelable(KEY_SCREEN_STATE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenRouter = ProfileScreenRouter(this, view.findViewById(R.id.profileScreenContainer))
        menu().children.forEach { button -> button.setOnClickListener { showScreen(button.id) } }
        showScreen(menuItemId)
        // Restored after showScreen so the new page exists, then cleared so it is not applied
        // twice.
        screenState?.let { screenRouter.currentScreen?.restoreState(it) }
        screenState = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_MENU_ITEM, menuItemId)
        // Without a view, as on the back stack, the state kept in onDestroyView is saved instead.
        outState.putParcelable(KEY_SCREEN_STATE, if (view == null) screenState else screenRouter.currentScreen?.saveState())
    }

    override fun onDestroyView() {
        screenRouter.currentScreen?.let {
            screenState = it.saveState()
            it.onViewDetached(this)
        }
        super.onDestroyView()
    }

    fun showScreen(menuItemId: Int) {
        val container = screenRouter.screenContainer
        screenRouter.replaceScreen(
            when (menuItemId) {
                // Any id other than btnSettings shows the information page.
                R.id.btnSettings -> NewSettingsView.create(container)
                else -> InformationView.create(container, screenRouter)
            }
        )
    }

    /** Called by the router: the page's title goes to the activity and its menu button is marked. */
    fun onScreenShown(screen: BaseProfileViewCallbacks) {
        menuItemId = screen.getLandscapeMenuItemId()
        activity?.title = screen.getTitle()
        menu().children.forEach { it.isSelected = it.id == menuItemId }
    }

    private fun menu(): ViewGroup = requireView().findViewById(R.id.profileMenu)

    private companion object {
        const val KEY_MENU_ITEM = "menu_item"
        const val KEY_SCREEN_STATE = "screen_state"
    }
}
