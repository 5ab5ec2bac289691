/*
 * Turns the information screen's actions into navigation: it shares a store link through a
 * chooser, replaces the profile container with the airlines view, opens the license page in a
 * browser, and shows bottom sheets or a full screen through the app router. Methods that need an
 * Activity call activity() each time and do nothing when it returns null. The airlines, rate and
 * dev settings paths go only through the injected routers.
 */
package cyvatix.profile.old.screen.information

import android.content.Intent
import cyvatix.common.devsettings.ui.DevSettingsFragment
import cyvatix.common.navigation.AppRouter
import cyvatix.profile.home.other.rateapp.RateAppDialogFragment
import cyvatix.profile.old.router.ProfileScreenRouter
import cyvatix.profile.old.screen.airlines.view.AirlinesView
import cyvatix.profile.old.screen.information.technologypartners.TechnologyPartnersFragment
import com.jetradar.utils.AppBuildInfo
import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.base.R
import ru.cyvatix.mvp.router.BaseActivityRouter
import ru.cyvatix.screen.browser.BrowserActivity
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import ru.cyvatix.ui.toast.Toasts

class InformationRouter(
    activityProvider: BaseActivityProvider,
    private val buildInfo: AppBuildInfo,
    private val profileScreenRouter: ProfileScreenRouter,
    private val appRouter: AppRouter,
    private val licenseUrlProvider: LicenseUrlProvider,
) : BaseActivityRouter(activityProvider) {

    fun openRecommendActivity() {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(
            Intent.EXTRA_TEXT,
            activity()?.getString(
                R.string.about_text_recommend,
                buildInfo.appName,
                "https://play.google.com/store/apps/details?id=${buildInfo.packageName}",
            ),
        )
        share.type = "text/plain"
        // The chooser is built even when activity() is null, so its title can be null; it is only
        // launched inside the let below.
        val shareIntent = Intent.createChooser(share, activity()?.getText(R.string.select_application))
        activity()?.let {
            // Checks that some app can handle the chooser before starting it and shows a toast
            // otherwise, because startActivity with no handler throws ActivityNotFoundException.
            if (shareIntent.resolveActivity(it.packageManager) != null) {
                it.startActivity(shareIntent)
            } else {
                Toasts.showNoShareApps(it)
            }
        }
    }

    fun openAirlines() {
        profileScreenRouter.replaceScreen(
            AirlinesView.create(profileScreenRouter.screenContainer)
        )
    }

    fun openLicense() {
        activity()?.let {
            // The title is read from the current Activity, so nothing is opened when activity()
            // returns null.
            BrowserActivity.createDefaultBrowser(
                context = it,
                url = licenseUrlProvider.url(),
                title = it.getString(R.string.login_license_browser_title),
            )
        }
    }

    /**
     * Expression body: it returns the let result, which is null when no Activity is available, and
     * in that case no sheet is opened.
     */
    fun openTechnologyPartners() =
        activity()?.let {
            appRouter.openModalBottomSheet(
                dialogFragment = TechnologyPartnersFragment(),
                title = it.getString(R.string.info_technology_partners),
            )
        }

    fun openAppRate() {
        appRouter.openModalBottomSheet(RateAppDialogFragment::class)
    }

    fun openDevSettings() {
        appRouter.openScreen(DevSettingsFragment())
    }
}
