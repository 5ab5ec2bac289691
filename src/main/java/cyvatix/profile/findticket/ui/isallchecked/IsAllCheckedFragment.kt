/*
 * Runs a find-ticket step that asks whether everything has been checked. It offers actions for a
 * sample ticket image, a "got nothing" case and a wrong-email case. The view model comes from the
 * host's dependency holder through a lazily built factory. onViewCreated turns each click into an
 * IsAllCheckedViewAction for viewModel.handleAction and sets up app bar behaviour on scroll.
 * ScreenShowed is sent only on first creation.
 */
package cyvatix.profile.findticket.ui.isallchecked

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cyvatix.common.di.android.getDependenciesProviderHolder
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.widget.toolbar.AppBar
import cyvatix.common.ui.widget.toolbar.AppBarScrollViewListener
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.profile.common.viewmodel.ViewModelFactoryDependency
import cyvatix.profile.findticket.R
import com.google.android.material.button.MaterialButton

class IsAllCheckedFragment : Fragment(R.layout.fragment_is_all_checked) {

    // The factory comes from the first ViewModelFactoryDependency provided by the host
    val viewModel by viewModels<IsAllCheckedViewModel> {
        // This lookup runs on the first read of viewModel. If the holder has no matching
        // dependency, an IllegalStateException naming the holder is thrown.
        val dependenciesProviderHolder = getDependenciesProviderHolder()
        val dependency = dependenciesProviderHolder.dependencies
            .firstOrNull { it is ViewModelFactoryDependency } as? ViewModelFactoryDependency
            ?: throw IllegalStateException(
                "Dependencies " + ViewModelFactoryDependency::class.java.name + " not found in " + dependenciesProviderHolder
            )
        dependency.factory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Here the toolbar's navigation icon reports CloseClicked, not a back action as in
        // EmailAccuracyFragment.
        requireView().findViewById<AsToolbar?>(R.id.toolbar)?.setNavigationOnClickListener {
            viewModel.handleAction(IsAllCheckedViewAction.CloseClicked)
        }
        val contentScrollView = requireView().findViewById<NestedScrollView>(R.id.contentScrollView)
        val appBar = requireView().findViewById<AppBar>(R.id.appBar)
        val toolbar = requireView().findViewById<AsToolbar>(R.id.toolbar)
        // Only the app bar and toolbar are passed, so the listener's other parameters keep their
        // defaults.
        contentScrollView.setOnScrollChangeListener(AppBarScrollViewListener(appBar, toolbar))

        // Tapping the sample ticket image is reported as ItineraryReceiptClicked, so the image
        // works as an extra button.
        requireView().findViewById<ImageView>(R.id.ticketSampleImageView).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(IsAllCheckedViewAction.ItineraryReceiptClicked)
            }
        })
        requireView().findViewById<MaterialButton>(R.id.gotNothingButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(IsAllCheckedViewAction.GotNothingClicked)
            }
        })
        requireView().findViewById<MaterialButton>(R.id.wrongEmailButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(IsAllCheckedViewAction.WrongEmailClicked)
            }
        })

        // Checking for a null bundle keeps ScreenShowed from being sent again when the view is
        // recreated from saved state.
        if (savedInstanceState == null) {
            viewModel.handleAction(IsAllCheckedViewAction.ScreenShowed)
        }
    }
}
