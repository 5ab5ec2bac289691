/*
 * Navigation for the settings screen. choose shows a list dialog on the activity in front,
 * openPricesDisplay opens the prices display screen through AppRouter, and safetyDataRouter is
 * public so that the presenter can send the profile export and deletion emails.
 */
package cyvatix.profile.old.screen.settings

import android.app.AlertDialog
import androidx.annotation.StringRes
import cyvatix.common.navigation.AppRouter
import cyvatix.profile.home.settings.price.PricesDisplayFragmentFactory
import cyvatix.profile.home.settings.safety.SafetyDataRouter
import ru.cyvatix.mvp.router.BaseActivityRouter
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import javax.inject.Inject

class SettingsRouter @Inject constructor(
    activityProvider: BaseActivityProvider,
    private val appRouter: AppRouter,
    private val pricesDisplayFragmentFactory: PricesDisplayFragmentFactory,
    val safetyDataRouter: SafetyDataRouter,
) : BaseActivityRouter(activityProvider) {

    /** A list dialog; [onChosen] gets the index of the tapped item. */
    fun choose(@StringRes title: Int, items: List<String>, onChosen: (Int) -> Unit) {
        // With no activity in front, no dialog appears and onChosen is never called, so the
        // setting stays as it was.
        activity()?.let {
            AlertDialog.Builder(it)
                .setTitle(title)
                .setItems(items.toTypedArray()) { _, which -> onChosen(which) }
                .show()
        }
    }

    fun openPricesDisplay() = appRouter.openScreen(pricesDisplayFragmentFactory.create())
}
