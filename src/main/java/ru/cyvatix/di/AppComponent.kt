package ru.cyvatix.di

import android.content.Context
import com.jetradar.utils.AppBuildInfo
import com.welvono.ActivityTracker
import cyvatix.common.devsettings.host.api.HostSelectorDependencies
import cyvatix.common.settings.AppSettings
import cyvatix.common.navigation.AppRouter
import dagger.BindsInstance
import dagger.Component
import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.profile.auth.AuthState
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import javax.inject.Singleton

/** The app's DI root, built by the Application at start. */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent : HostSelectorDependencies {

    fun context(): Context

    fun appBuildInfo(): AppBuildInfo

    fun activityTracker(): ActivityTracker

    fun appRouter(): AppRouter

    fun baseActivityProvider(): BaseActivityProvider

    fun licenseUrlProvider(): LicenseUrlProvider

    fun appSettings(): AppSettings

    fun authState(): AuthState

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }

    companion object {
        private lateinit var instance: AppComponent

        fun init(component: AppComponent) {
            instance = component
        }

        @JvmStatic
        fun get(): AppComponent = instance
    }
}
