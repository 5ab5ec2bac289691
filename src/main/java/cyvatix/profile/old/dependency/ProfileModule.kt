/*
 * Hands the router given at construction to components that install this module.
 */
package cyvatix.profile.old.dependency

import cyvatix.profile.old.router.ProfileScreenRouter
import dagger.Module
import dagger.Provides

@Module
class ProfileModule(private val screenRouter: ProfileScreenRouter) {
    @Provides
    fun screenRouter() = screenRouter
}
