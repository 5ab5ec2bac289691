package cyvatix.profile.common.navigation

import androidx.fragment.app.Fragment
import com.welvono.R
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import javax.inject.Inject

/** The fragment shown in the current activity's screen container, if any. */
class NavigationHolder @Inject constructor(private val activityProvider: BaseActivityProvider) {
    val navFragment: Fragment?
        get() = activityProvider.activity()?.supportFragmentManager?.findFragmentById(R.id.main_container)
}
