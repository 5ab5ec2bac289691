/*
 * What the host selector's component needs from outside: the host store.
 */
package cyvatix.common.devsettings.host.api

import cyvatix.common.devsettings.host.data.HostStore

interface HostSelectorDependencies {
    fun hostStore(): HostStore
}
