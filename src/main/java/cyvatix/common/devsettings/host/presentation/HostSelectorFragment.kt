/*
 * Shows a screen for picking a host, with one list row per option and the service name as the
 * toolbar subtitle. Its dependency component comes from a snapshot built from the fragment's
 * arguments and the first registered dependencies, and the presenter is taken from that component.
 * Row actions from the adapter go into a relay that the presenter reads through actions(), and the
 * presenter pushes state back through bindState. Arguments must be set through create before the
 * snapshot is first built.
 */
package cyvatix.common.devsettings.host.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cyvatix.common.devsettings.host.R
import cyvatix.common.devsettings.host.api.HostSelectorDependencies
import cyvatix.common.devsettings.host.di.HostSelectorComponent
import cyvatix.common.devsettings.host.presentation.adapter.HostsOptionsAdapter
import cyvatix.common.devsettings.host.presentation.model.ApiHostViewState
import cyvatix.common.di.android.getDependenciesProviderHolder
import cyvatix.common.di.android.snapshot.HasSnapshot
import cyvatix.common.di.android.snapshot.provideSnapshot
import cyvatix.common.mvp.view.MvpFragment
import cyvatix.common.ui.util.hideKeyboard
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.library.android.argument.argument

import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class HostSelectorFragment : MvpFragment<HostSelectorView, HostSelectorPresenter>(),
    HostSelectorView,
    HasSnapshot {

    /**
     * Filled by create before the fragment is attached and read only when the snapshot is built.
     */
    private var selectorArgs: HostSelectorArgs by argument()

    /**
     * createPresenter reads this, so the presenter shares the component built in initSnapshot's
     * path.
     */
    val component: HostSelectorComponent by provideSnapshot()

    /**
     * A PublishRelay keeps no values, so actions sent before the presenter subscribes are dropped.
     */
    private val actionRelay: PublishRelay<HostSelectorView.Action> = PublishRelay.create()

    /**
     * Each row action is pushed straight into the relay.
     */
    private val adapter = HostsOptionsAdapter(actionRelay::accept)

    /**
     * Looked up on every access through requireView, which throws if the view has not been created
     * yet or is already destroyed.
     */
    private val toolbar: AsToolbar get() = requireView().findViewById(R.id.toolbar)

    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

    // Takes the first registered dependencies holder and uses it as the component's dependencies
    override fun initSnapshot(): HostSelectorComponent {
        val args = selectorArgs
        val holder = getDependenciesProviderHolder()
        val dependencies = holder.dependencies.firstOrNull()
            ?: throw IllegalStateException("Dependencies ${Any::class.java.name} not found in $holder")
        // If the first holder entry is not a HostSelectorDependencies, this cast throws
        // ClassCastException.
        return HostSelectorComponent.init(args, dependencies as HostSelectorDependencies)
    }

    override fun actions(): Observable<HostSelectorView.Action> = actionRelay

    override fun createPresenter(): HostSelectorPresenter = component.presenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_host_selector, container, false)

    /**
     * Setup runs here because the toolbar and recyclerView getters need the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationOnClickListener {
            // Hides the keyboard of whatever view has focus, such as the custom host text field,
            // before leaving.
            activity?.currentFocus?.let(View::hideKeyboard)
            activity?.onBackPressed()
        }
        recyclerView.adapter = adapter
    }

    override fun bindState(state: ApiHostViewState) {
        toolbar.setToolbarSubtitle(state.serviceName)
        // Each state replaces the whole option list in the adapter.
        adapter.setItems(state.options)
    }

    companion object {
        fun create(selectorArgs: HostSelectorArgs): HostSelectorFragment = HostSelectorFragment().apply {
            this.selectorArgs = selectorArgs
        }
    }
}
