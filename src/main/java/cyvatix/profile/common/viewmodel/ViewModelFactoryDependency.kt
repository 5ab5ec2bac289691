/*
 * Exposes a ViewModelProvider.Factory to the components that depend on it.
 */
package cyvatix.profile.common.viewmodel

import androidx.lifecycle.ViewModelProvider

interface ViewModelFactoryDependency {
    fun factory(): ViewModelProvider.Factory
}
