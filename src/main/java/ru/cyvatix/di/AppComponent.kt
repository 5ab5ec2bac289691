/*
 * Dagger's app-wide singleton graph, built from AppModule with a Context bound at creation.
 * Components that list it as a dependency can inject only what it exposes here. It also serves the
 * host selector, login, find-ticket and filters features by overriding their accessors. The
 * companion keeps a single instance, and init must run before get.
 */
package ru.cyvatix.di

import android.content.Context
import com.jetradar.utils.AppBuildInfo
import com.calbelor.ui.screen.filters.FiltersComponent
import com.welvono.ActivityTracker
import cyvatix.common.devsettings.host.api.HostSelectorDependencies
import cyvatix.common.settings.AppSettings
import cyvatix.common.navigation.AppRouter
import cyvatix.flights.search.filters.domain.FlightSearchFilters
import cyvatix.profile.home.settings.price.PricesDisplayFragmentFactory
import cyvatix.profile.auth.impl.di.LoginFeatureDependencies
import cyvatix.profile.findticket.di.FindTicketDependencies
import dagger.BindsInstance
import dagger.Component
import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.repositories.subscriptions.SubscriptionsRepository
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import javax.inject.Singleton

/** The app's DI root, built by the Application at start. */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent : HostSelectorDependencies, LoginFeatureDependencies, FindTicketDependencies, FiltersComponent {

    override fun context(): Context

    fun appBuildInfo(): AppBuildInfo

    fun activityTracker(): ActivityTracker

    override fun appRouter(): AppRouter

    override fun baseActivityProvider(): BaseActivityProvider

    override fun licenseUrlProvider(): LicenseUrlProvider

    fun subscriptionsRepository(): SubscriptionsRepository

    fun appSettings(): AppSettings

    fun flightSearchFilters(): FlightSearchFilters

    fun pricesDisplayFragmentFactory(): PricesDisplayFragmentFactory

    @Component.Factory
    interface Factory {
        /**
         * The Context bound here is the one AppModule's providers receive, such as the one that
         * reads the app name.
         */
        fun create(@BindsInstance context: Context): AppComponent
    }

    companion object {
        /**
         * Because this is lateinit, calling get before init throws, and a later init replaces the
         * instance for every later caller.
         */
        private lateinit var instance: AppComponent

        fun init(component: AppComponent) {
            instance = component
        }

        @JvmStatic
        fun get(): AppComponent = instance
    }
}
