/*
 * Provision methods that a LoginComponent reads from its dependency. Each return type can then be
 * injected in the login graph, such as the context, the social networks and the AuthRepository
 * that LoginPresenter takes.
 */
package cyvatix.profile.auth.impl.di

import android.content.Context
import com.jetradar.core.socialauth.api.SocialNetwork
import cyvatix.common.navigation.AppRouter
import cyvatix.profile.auth.AuthRepository
import ru.cyvatix.api.LicenseUrlProvider
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider

/** What the login screen takes from the app. */
interface LoginFeatureDependencies {
    fun context(): Context
    fun appRouter(): AppRouter
    fun baseActivityProvider(): BaseActivityProvider
    fun licenseUrlProvider(): LicenseUrlProvider
    fun socialNetworks(): List<@JvmSuppressWildcards SocialNetwork>
    fun authRepository(): AuthRepository
}
