package cyvatix.common.devsettings.host.presentation

import java.io.Serializable

/** The service whose host is chosen, and its predefined hosts. */
data class HostSelectorArgs(val serviceName: String, val predefinedHosts: ArrayList<String>) : Serializable
