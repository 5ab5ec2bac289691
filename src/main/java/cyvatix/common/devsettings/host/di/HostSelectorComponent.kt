/*
 * Builds the host selector presenter through Dagger. The screen's arguments are bound as an
 * instance, and the store comes from HostSelectorDependencies; init wraps the generated factory.
 */
package cyvatix.common.devsettings.host.di

import cyvatix.common.devsettings.host.api.HostSelectorDependencies
import cyvatix.common.devsettings.host.presentation.HostSelectorArgs
import cyvatix.common.devsettings.host.presentation.HostSelectorPresenter
import dagger.BindsInstance
import dagger.Component

/**
 * The dependency interface's hostStore method supplies the HostStore that the presenter's
 * constructor takes.
 */
@Component(dependencies = [HostSelectorDependencies::class])
interface HostSelectorComponent {

    fun presenter(): HostSelectorPresenter

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance args: HostSelectorArgs, dependencies: HostSelectorDependencies): HostSelectorComponent
    }

    companion object {
        fun init(args: HostSelectorArgs, dependencies: HostSelectorDependencies): HostSelectorComponent =
            DaggerHostSelectorComponent.factory().create(args, dependencies)
    }
}
