/*
 * Provides AppComponent's app-level objects. ActivityTracker is returned both as AppRouter and as
 * BaseActivityProvider, so navigation and the front activity come from the same tracker. Social
 * networks and the subscriptions service are bound to stub implementations. AppBuildInfo is read
 * from resources and BuildConfig once and kept as a singleton.
 */
package ru.cyvatix.di

import android.content.Context
import com.jetradar.utils.AppBuildInfo
import com.jetradar.utils.BuildInfo
import com.jetradar.core.socialauth.api.SocialNetwork
import com.welvono.ActivityTracker
import com.welvono.BuildConfig
import com.welvono.R
import dagger.Module
import dagger.Provides
import cyvatix.common.navigation.AppRouter
import ru.cyvatix.repositories.subscriptions.SubscriptionsService
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import stubs.socialauth.StubSocialNetwork
import stubs.subscriptions.StubSubscriptionsServer
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun appBuildInfo(context: Context) = AppBuildInfo(
        appName = context.getString(R.string.app_name),
        packageName = BuildConfig.APPLICATION_ID,
        versionName = BuildConfig.VERSION_NAME,
        versionCode = BuildConfig.VERSION_CODE,
        appType = BuildInfo.AppType.APP,
    )

    @Provides
    fun appRouter(tracker: ActivityTracker): AppRouter = tracker

    @Provides
    fun baseActivityProvider(tracker: ActivityTracker): BaseActivityProvider = tracker

    @Provides
    @Singleton
    fun socialNetworks(): List<@JvmSuppressWildcards SocialNetwork> = StubSocialNetwork.all()

    @Provides
    fun subscriptionsService(server: StubSubscriptionsServer): SubscriptionsService = server
}
