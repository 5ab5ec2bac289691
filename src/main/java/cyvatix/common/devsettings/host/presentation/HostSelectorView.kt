/*
 * The host selector screen as the presenter sees it: a stream of user actions in, rendered state
 * out.
 */
package cyvatix.common.devsettings.host.presentation

import com.hannesdorfmann.mosby.mvp.MvpView
import cyvatix.common.devsettings.host.domain.model.Host
import cyvatix.common.devsettings.host.presentation.model.ApiHostViewState
import io.reactivex.Observable

interface HostSelectorView : MvpView {

    fun actions(): Observable<Action>

    fun bindState(state: ApiHostViewState)

    sealed class Action {
        data class HostSelect(val host: Host) : Action()
        // Carries the edited custom host and whether its row is checked.
        data class CustomHostChange(val host: Host, val isChecked: Boolean) : Action()
    }
}
