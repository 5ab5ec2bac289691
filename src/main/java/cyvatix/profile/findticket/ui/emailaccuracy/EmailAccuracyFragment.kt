/*
 * Runs one step of a find-ticket flow that asks the user whether the shown email is correct. The
 * view model is built lazily with a factory found in the host's dependency holder. onViewCreated
 * sets the toolbar title, ties app bar behaviour to content scrolling, and maps each click to an
 * EmailAccuracyViewAction passed to viewModel.handleAction. The view model decides what each
 * action leads to; this fragment holds no state of its own.
 */
package cyvatix.profile.findticket.ui.emailaccuracy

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
import cyvatix.profile.findticket.ui.util.getStepTitle
import com.google.android.material.button.MaterialButton

class EmailAccuracyFragment : Fragment(R.layout.fragment_email_accuracy) {

    // The factory comes from the first ViewModelFactoryDependency provided by the host
    val viewModel by viewModels<EmailAccuracyViewModel> {
        // This block runs only on the first read of viewModel. If no dependency of the right type
        // is present, that first read throws, and the message includes the holder's string form.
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

        val toolbar = requireView().findViewById<AsToolbar>(R.id.toolbar)
        toolbar.setToolbarTitle(getStepTitle(requireContext(), 1))
        val contentScrollView = requireView().findViewById<NestedScrollView>(R.id.contentScrollView)
        val appBar = requireView().findViewById<AppBar>(R.id.appBar)
        // hasBackButton = true is passed here, while IsAllCheckedFragment uses the listener's
        // default for that argument.
        contentScrollView.setOnScrollChangeListener(
            AppBarScrollViewListener(appBar, toolbar, hasBackButton = true)
        )
        // The navigation icon only reports BackClicked, so any back navigation is left to the view
        // model.
        requireView().findViewById<AsToolbar?>(R.id.toolbar)?.setNavigationOnClickListener {
            viewModel.handleAction(EmailAccuracyViewAction.BackClicked)
        }
        // Each button overrides onSafeClick instead of onClick, so clicks are received through
        // MonkeySafeClickListener.
        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(EmailAccuracyViewAction.CloseClicked)
            }
        })
        requireView().findViewById<MaterialButton>(R.id.correctEmailButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(EmailAccuracyViewAction.CorrectEmailClicked)
            }
        })
        requireView().findViewById<MaterialButton>(R.id.wrongEmailButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(EmailAccuracyViewAction.WrongEmailClicked)
            }
        })
        requireView().findViewById<MaterialButton>(R.id.notSureButton).setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                viewModel.handleAction(EmailAccuracyViewAction.NotSureClicked)
            }
        })

        // savedInstanceState is null only on a fresh creation. After a rotation or a restore from
        // saved state it is non-null, so ScreenShowed is not sent again when the view is rebuilt.
        if (savedInstanceState == null) {
            viewModel.handleAction(EmailAccuracyViewAction.ScreenShowed)
        }
    }
}
