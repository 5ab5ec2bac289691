/*
 * Shows step 1 of a flow, displaying a suggested email address passed in through fragment
 * arguments. The user can tap the address, confirm it, reject it, go back or close, and each
 * choice is sent as a CheckSuggestedEmailViewAction to CheckSuggestedEmailViewModel. Callers build
 * the arguments with wrapEmailToBundle, and the view model factory reads the same "email_arg" key,
 * so the address reaches the view model at construction rather than through an action. render only
 * writes state.email; the toolbar title is set once in onViewCreated.
 */
package cyvatix.profile.findticket.ui.checksuggestedemail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cyvatix.common.di.android.getDependenciesProviderHolder
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.bundleOf
import cyvatix.common.ui.util.disposeOnDestroy
import cyvatix.common.ui.widget.toolbar.AppBarScrollViewListener
import cyvatix.common.ui.widget.toolbar.AsToolbar
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewAction.BackClicked
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewAction.CloseClicked
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewAction.CorrectEmailClicked
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewAction.EmailClicked
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewAction.IncorrectEmailClicked
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewAction.ScreenShowed
import cyvatix.profile.findticket.ui.util.getStepTitle
import com.google.android.material.button.MaterialButton

/**
 * The fragment must be created with arguments holding the email, or the first viewModel access
 * throws.
 */
class CheckSuggestedEmailFragment : Fragment(R.layout.fragment_check_suggested_email) {

    companion object {
        /**
         * Stores email under "email_arg", the key read in the factory below; changing one side
         * alone makes requireNotNull fail when the view model is built.
         */
        fun wrapEmailToBundle(email: String): Bundle = bundleOf(
            mapOf("email_arg" to email)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AsToolbar>(R.id.toolbar)
            .setToolbarTitle(getStepTitle(requireContext(), 1))

        requireView().findViewById<NestedScrollView>(R.id.contentScrollView)
            .setOnScrollChangeListener(
                AppBarScrollViewListener(
                    appBar = requireView().findViewById(R.id.appBar),
                    toolbar = requireView().findViewById(R.id.toolbar),
                    lifted = true
                )
            )

        requireView().findViewById<AsToolbar>(R.id.toolbar)
            ?.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.handleAction(BackClicked)
                }
            })

        requireView().findViewById<TextView>(R.id.emailTextView)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    viewModel.handleAction(EmailClicked)
                }
            })

        requireView().findViewById<ImageView>(R.id.closeButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    viewModel.handleAction(CloseClicked)
                }
            })

        requireView().findViewById<MaterialButton>(R.id.positiveButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    viewModel.handleAction(CorrectEmailClicked)
                }
            })

        requireView().findViewById<MaterialButton>(R.id.negativeButton)
            .setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    viewModel.handleAction(IncorrectEmailClicked)
                }
            })

        // This is the first viewModel access, so the factory lookup runs here. Subscribing before
        // ScreenShowed is sent lets render receive any state emitted in reply to that action.
        viewModel.state.subscribe(::render).disposeOnDestroy(viewLifecycleOwner)

        // ScreenShowed is sent only on a fresh start; after rotation or state restore the fragment
        // skips it.
        if (savedInstanceState == null) {
            viewModel.handleAction(ScreenShowed)
        }
    }

    /**
     * Runs on each state emission and changes only the email text, so the buttons and title keep
     * what onViewCreated set.
     */
    fun render(state: CheckSuggestedEmailViewState) {
        requireView().findViewById<TextView>(R.id.emailTextView).text = state.email
    }

    /**
     * create ignores modelClass and returns whatever the dependency's factory builds from the
     * email argument.
     */
    val viewModel: CheckSuggestedEmailViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Look up the view model factory among the registered component dependencies
                val holder = getDependenciesProviderHolder()
                // The first CheckSuggestedEmailViewModelFactoryDependency is used; if none is
                // registered, this throws IllegalStateException naming the holder.
                val dependency = holder.dependencies
                    .filterIsInstance<CheckSuggestedEmailViewModelFactoryDependency>()
                    .firstOrNull()
                    ?: throw IllegalStateException(
                        "Dependencies ${CheckSuggestedEmailViewModelFactoryDependency::class.java.name} not found in $holder"
                    )
                val factory = dependency.factory()
                // If the arguments bundle or its "email_arg" string is missing, requireNotNull
                // throws IllegalArgumentException.
                val email = requireNotNull(arguments?.getString("email_arg"))
                // Because of erasure, the unchecked cast is not checked against modelClass at
                // runtime; it holds as long as viewModels requests CheckSuggestedEmailViewModel.
                return factory.create(email) as T
            }
        }
    }
}
