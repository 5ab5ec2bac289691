/*
 * Dagger component for the login screen. It is built from LoginFeatureDependencies, a
 * FragmentModule and the referring screen's name, bound as a String qualified @Named
 * referringScreen. It exposes the LoginPresenter. LoginModule builds the presenter's router from
 * the activity provider, the app router and the license URL provider.
 */
package cyvatix.profile.auth.impl.di

import cyvatix.common.navigation.AppRouter
import cyvatix.profile.auth.impl.LoginPresenter
import cyvatix.profile.auth.impl.LoginRouter
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.di.FragmentModule
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import javax.inject.Named

@Component(dependencies = [LoginFeatureDependencies::class], modules = [FragmentModule::class, LoginModule::class])
interface LoginComponent {

    val loginPresenter: LoginPresenter

    @Component.Builder
    interface Builder {
        fun dependencies(dependencies: LoginFeatureDependencies): Builder
        fun fragmentModule(module: FragmentModule): Builder
        /**
         * The qualifier keeps this String apart from any other String in the graph.
         */
        @BindsInstance
        fun referringScreen(@Named("referringScreen") referringScreen: String): Builder
        fun build(): LoginComponent
    }
}

@Module
class LoginModule {
    /**
     * Unscoped, so each request builds a new LoginRouter.
     */
    @Provides
    fun loginRouter(activityProvider: BaseActivityProvider, appRouter: AppRouter, licenseUrlProvider: LicenseUrlProvider) =
        LoginRouter(activityProvider, appRouter, licenseUrlProvider)
}
