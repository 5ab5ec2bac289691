/*
 * Drives a screen, titled as step 2 through getStepTitle, with three answer buttons plus back and
 * close controls, each sending an AskSellerNameViewAction to AskSellerNameViewModel. Screen
 * content comes back through render whenever the view model's state stream emits. The view model
 * is built lazily from a factory found among the dependencies of getDependenciesProviderHolder, so
 * the first access in onViewCreated is where a missing dependency fails. onViewCreated subscribes
 * to state first, then wires the scroll-aware app bar and the click targets, and reports
 * ScreenShowed only on a fresh start.
 */
package cyvatix.profile.findticket.ui.asksellername

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cyvatix.common.di.android.getDependenciesProviderHolder
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.disposeOnDestroy
import cyvatix.common.ui.widget.toolbar.AppBarScrollViewListener
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.profile.common.viewmodel.ViewModelFactoryDependency
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewAction.BackClicked
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewAction.CloseClicked
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewAction.DoNotRememberClicked
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewAction.FromCyvatixClicked
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewAction.RememberClicked
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewAction.ScreenShowed
import cyvatix.profile.findticket.ui.util.getStepTitle
import com.google.android.material.button.MaterialButton
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Passing the layout to the Fragment constructor lets the base class inflate
 * fragment_ask_seller_name, so onViewCreated only looks views up.
 */
class AskSellerNameFragment : Fragment(R.layout.fragment_ask_seller_name) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading viewModel here runs the lazy factory lookup below; emissions are moved to the
        // main thread because render writes to views.
        val dispose = viewModel.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> render(state) }

        // The subscription is handed to disposeOnDestroy with the view's lifecycle owner, not the
        // fragment's, because the fragment can outlive its view on the back stack.
        dispose.disposeOnDestroy(viewLifecycleOwner)

        // bind view

        requireView().findViewById<NestedScrollView>(R.id.contentScrollView)
            .setOnScrollChangeListener(
                AppBarScrollViewListener(
                    appBar = requireView().findViewById(R.id.appBar),
                    toolbar = requireView().findViewById(R.id.toolbar),
                    lifted = true
                )
            )

        // Toolbar navigation uses a plain lambda, while the close and answer buttons below go
        // through MonkeySafeClickListener's onSafeClick.
        requireView().findViewById<AsToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { viewModel.handleAction(BackClicked) }

        requireView().findViewById<ImageView>(R.id.closeButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = viewModel.handleAction(CloseClicked)
            })

        requireView().findViewById<MaterialButton>(R.id.rememberButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = viewModel.handleAction(RememberClicked)
            })

        requireView().findViewById<MaterialButton>(R.id.doNotRememberButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = viewModel.handleAction(DoNotRememberClicked)
            })

        requireView().findViewById<MaterialButton>(R.id.fromCyvatixButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = viewModel.handleAction(FromCyvatixClicked)
            })

        // A non-null bundle means the fragment is being recreated, so ScreenShowed is sent on a
        // fresh start and not again after rotation or state restore.
        if (savedInstanceState == null) {
            viewModel.handleAction(ScreenShowed)
        }
    }

    /**
     * This is a lazy delegate: the lambda runs on first access and must return the
     * ViewModelProvider.Factory used to build AskSellerNameViewModel.
     */
    val viewModel: AskSellerNameViewModel by viewModels {
        // Look up the view model factory among the registered component dependencies
        val holder = getDependenciesProviderHolder()
        // Only the first matching dependency is used; with none registered the lookup throws
        // IllegalStateException naming the holder.
        val dependency = holder.dependencies.filterIsInstance<ViewModelFactoryDependency>().firstOrNull()
            ?: throw IllegalStateException(
                "Dependencies ${ViewModelFactoryDependency::class.java.name} not found in $holder"
            )
        dependency.factory()
    }

    @Suppress("UNUSED_PARAMETER")
    fun render(state: AskSellerViewState) {
        requireView().findViewById<AsToolbar>(R.id.toolbar)
            .setToolbarTitle(getStepTitle(requireContext(), 2))

        val appName = getString(R.string.application_name)

        requireView().findViewById<MaterialButton>(R.id.fromCyvatixButton).text = String.format(
            getString(R.string.support_find_ticket_ask_seller_name_from_cyvatix),
            appName
        )

        requireView().findViewById<TextView>(R.id.descriptionTextView).text = String.format(
            getString(R.string.support_find_ticket_ask_seller_name_description),
            appName
        )

        requireView().findViewById<MaterialButton>(R.id.fromCyvatixButton).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.descriptionTextView).visibility = View.VISIBLE
    }
}
