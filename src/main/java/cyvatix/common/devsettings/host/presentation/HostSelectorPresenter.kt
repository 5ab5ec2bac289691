/*
 * Connects the host selector view to HostStore. On attach it subscribes to the view's actions and
 * binds the current state. Each action writes to the store, and the state is rebuilt from the
 * store and the arguments and bound again. The subscription lasts from attachView until
 * detachView.
 */
package cyvatix.common.devsettings.host.presentation

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import cyvatix.common.devsettings.host.data.HostStore
import cyvatix.common.devsettings.host.domain.model.Host
import cyvatix.common.devsettings.host.presentation.HostSelectorView.Action
import cyvatix.common.devsettings.host.presentation.model.ApiHostViewState
import cyvatix.common.devsettings.host.presentation.model.HostModel
import cyvatix.common.devsettings.host.presentation.model.HostOption
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/** Shows the service's hosts with the stored one selected, and stores the user's choice. */
class HostSelectorPresenter @Inject constructor(
    private val args: HostSelectorArgs,
    private val hostStore: HostStore,
) : MvpBasePresenter<HostSelectorView>() {

    private var actions: Disposable? = null
    private val service get() = args.serviceName

    override fun attachView(view: HostSelectorView) {
        super.attachView(view)
        actions = view.actions().subscribe(::handle)
        view.bindState(state())
    }

    override fun detachView(retainInstance: Boolean) {
        // Disposed here so a detached view's actions no longer reach the store.
        actions?.dispose()
        super.detachView(retainInstance)
    }

    private fun handle(action: Action) {
        when (action) {
            is Action.HostSelect -> hostStore.select(service, action.host)
            is Action.CustomHostChange -> {
                hostStore.setCustomHost(service, action.host)
                // The edited custom host is always stored, but it is selected only while its row
                // is checked.
                if (action.isChecked) hostStore.select(service, action.host)
            }
        }
        // After detach the view is null, so the store is still written but nothing is bound.
        view?.bindState(state())
    }

    private fun state(): ApiHostViewState {
        val predefined = args.predefinedHosts.map(::Host)
        // Falls back to the first predefined host when nothing is stored, and to null if the list
        // is also empty. For example, with hosts a and b and nothing stored, a is marked selected.
        val selected = hostStore.selectedHost(service) ?: predefined.firstOrNull()
        val custom = hostStore.customHost(service)
        // The custom row always comes last. With an empty custom value it is not checkable and
        // cannot match a non-null selection.
        return ApiHostViewState(
            serviceName = service,
            options = predefined.map { HostOption.PredefinedHost(HostModel(it, it == selected)) } +
                HostOption.CustomHost(HostModel(custom, custom == selected), isCheckable = custom.value.isNotEmpty()),
        )
    }
}
