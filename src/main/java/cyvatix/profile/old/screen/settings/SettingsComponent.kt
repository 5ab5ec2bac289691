/*
 * Dagger component for the settings screen that builds SettingsPresenter, together with its
 * SettingsRouter, from AppComponent's exposed objects, ViewModule and SettingsModule.
 * SettingsModule creates the SafetyDataRouter that the router exposes, from build info, the
 * navigation holder and the feedback email composer.
 */
package cyvatix.profile.old.screen.settings

import com.calbelor.core.email.composer.FeedbackEmailComposer
import com.jetradar.utils.AppBuildInfo
import cyvatix.profile.common.navigation.NavigationHolder
import cyvatix.profile.home.settings.safety.SafetyDataRouter
import cyvatix.profile.old.dependency.ProfileScope
import dagger.Component
import dagger.Module
import dagger.Provides
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.ViewModule

@ProfileScope
@Component(dependencies = [AppComponent::class], modules = [ViewModule::class, SettingsModule::class])
interface SettingsComponent {
    val settingsPresenter: SettingsPresenter
}

@Module
object SettingsModule {
    @Provides
    fun safetyDataRouter(buildInfo: AppBuildInfo, navigationHolder: NavigationHolder, emailComposer: FeedbackEmailComposer) =
        SafetyDataRouter(buildInfo, navigationHolder, emailComposer)
}
