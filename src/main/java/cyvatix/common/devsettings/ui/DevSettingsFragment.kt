/*
 * Developer settings screen. Its API host button opens the host selector for the API service, with
 * the service name and predefined hosts taken from resources.
 */
package cyvatix.common.devsettings.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cyvatix.common.devsettings.host.presentation.HostSelectorArgs
import cyvatix.common.devsettings.host.presentation.HostSelectorFragment
import com.welvono.R
import ru.cyvatix.di.AppComponent

/** Developer settings: the API host to use. */
class DevSettingsFragment : Fragment(R.layout.fragment_dev_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.apiHostButton).setOnClickListener {
            // The string array is copied into an ArrayList because HostSelectorArgs takes that
            // type.
            val args = HostSelectorArgs(getString(R.string.dev_service_api), arrayListOf(*resources.getStringArray(R.array.dev_api_hosts)))
            AppComponent.get().appRouter().openScreen(HostSelectorFragment.create(args))
        }
    }
}
