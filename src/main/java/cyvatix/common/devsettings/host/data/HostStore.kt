/*
 * Keeps two strings per service in a private preferences file, under "selected_" or "custom_" plus
 * the service name, and turns them into Host values when read.
 */
package cyvatix.common.devsettings.host.data

import android.content.Context
import cyvatix.common.devsettings.host.domain.model.Host
import javax.inject.Inject
import javax.inject.Singleton

/** The host chosen for each service, and each service's custom host, kept in shared preferences. */
@Singleton
class HostStore @Inject constructor(context: Context) {

    private val prefs = context.getSharedPreferences("dev_hosts", Context.MODE_PRIVATE)

    /**
     * Null until a host has been selected for this service.
     */
    fun selectedHost(service: String): Host? = prefs.getString("selected_$service", null)?.let(::Host)

    fun select(service: String, host: Host) = prefs.edit().putString("selected_$service", host.value).apply()

    /**
     * Never null: with nothing stored it returns a Host with an empty value.
     */
    fun customHost(service: String) = Host(prefs.getString("custom_$service", null) ?: "")

    fun setCustomHost(service: String, host: Host) = prefs.edit().putString("custom_$service", host.value).apply()
}
