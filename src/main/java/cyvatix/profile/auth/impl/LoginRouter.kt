/*
 * Carries out the login presenter's navigation effects: going back through the app router,
 * starting a social-network login, showing an error dialog, and opening the rules in a browser.
 * Every call except closeLoginScreen needs the current activity and does nothing when activity()
 * gives null.
 */
package cyvatix.profile.auth.impl

import cyvatix.common.navigation.AppRouter

import com.jetradar.core.socialauth.api.SocialNetwork

import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.mvp.router.BaseActivityRouter
import ru.cyvatix.screen.browser.BrowserActivity
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import ru.cyvatix.ui.dialogs.error.ErrorDialog

class LoginRouter(
    activityProvider: BaseActivityProvider,
    private val appRouter: AppRouter,
    private val licenseUrlProvider: LicenseUrlProvider
) : BaseActivityRouter(activityProvider) {

    fun closeLoginScreen() {
        appRouter.back()
    }

    fun openLoginScreen(socialNetwork: SocialNetwork) {
        // The social network starts its own login flow from the current activity.
        activity()?.let { socialNetwork.requestLogin(it) }
    }

    fun showLoginErrorDialog(message: String) {
        activity()
            ?.dialogDelegate
            ?.createDialog(ErrorDialog.Factory.create(message = message))
    }

    fun showRules() {
        activity()?.let {
            // Opens the license URL in the browser screen, titled with a string from the base
            // resources.
            BrowserActivity.createDefaultBrowser(
                it,
                licenseUrlProvider.url(),
                it.getString(ru.cyvatix.base.R.string.login_license_browser_title)
            )
        }
    }
}
