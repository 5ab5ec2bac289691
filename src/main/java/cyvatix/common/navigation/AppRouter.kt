package cyvatix.common.navigation

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** Navigation between the app's screens, implemented by the main activity. */
interface AppRouter {
    fun openScreen(fragment: Fragment)
    fun back()
    fun openModalBottomSheet(dialogFragment: Fragment, title: String)
    fun openModalBottomSheet(fragmentClass: KClass<out Fragment>)
}
