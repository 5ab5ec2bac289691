/*
 * Dagger component for the information screen that builds InformationPresenter from AppComponent's
 * exposed objects plus ProfileModule, ViewModule and InformationModule. InformationModule builds
 * InformationRouter by hand from the front-activity provider, build info, the profile screen
 * router, AppRouter and the licence URL provider. All of these except ProfileScreenRouter are
 * exposed by AppComponent.
 */
package cyvatix.profile.old.screen.information

import com.jetradar.utils.AppBuildInfo
import cyvatix.common.navigation.AppRouter
import cyvatix.profile.old.dependency.ProfileModule
import cyvatix.profile.old.dependency.ProfileScope
import cyvatix.profile.old.router.ProfileScreenRouter
import dagger.Component
import dagger.Module
import dagger.Provides
import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.ViewModule
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider

@ProfileScope
@Component(dependencies = [AppComponent::class], modules = [ProfileModule::class, ViewModule::class, InformationModule::class])
interface InformationComponent {
    val presenter: InformationPresenter
}

@Module
object InformationModule {
    @Provides
    fun router(
        activityProvider: BaseActivityProvider,
        buildInfo: AppBuildInfo,
        screenRouter: ProfileScreenRouter,
        appRouter: AppRouter,
        licenseUrlProvider: LicenseUrlProvider,
    ) = InformationRouter(activityProvider, buildInfo, screenRouter, appRouter, licenseUrlProvider)
}
