/*
 * View models of the host selector: each option pairs a host with whether it is selected, and the
 * view state lists the options under the service name.
 */
package cyvatix.common.devsettings.host.presentation.model

import cyvatix.common.devsettings.host.domain.model.Host

data class HostModel(val host: Host, val isSelected: Boolean)

sealed class HostOption {
    abstract val hostModel: HostModel

    data class PredefinedHost(override val hostModel: HostModel) : HostOption()
    data class CustomHost(override val hostModel: HostModel, val isCheckable: Boolean) : HostOption()
}

data class ApiHostViewState(val serviceName: String, val options: List<HostOption>)
