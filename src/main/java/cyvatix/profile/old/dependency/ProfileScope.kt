package cyvatix.profile.old.dependency

import javax.inject.Scope

/** Scope of the profile pages' components, which depend on the app-wide (singleton) component. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProfileScope
