/*
 * Confirms a subscription by showing the route and dates as a subtitle alongside a flexibility
 * switch, and forwards user actions to a presenter. The Dagger component is built when the
 * fragment is constructed, the presenter is taken from it in onCreate, and bindView fills the
 * views from the presenter's view model. The referring screen and source given to create() travel
 * in the arguments. They are handed to the presenter when cancel is tapped and again in
 * onDestroyView, so the flexibility options are reported on every view teardown.
 */
package ru.cyvatix.screen.subcriptionoptions.confirmation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cyvatix.common.date.legacy.DateUtils
import cyvatix.common.ui.util.R.bool
import kotlinx.android.synthetic.main.fragment_subscription_confirm.*
import ru.cyvatix.base.R
import ru.cyvatix.di.FragmentModule
import ru.cyvatix.ui.fragment.BaseMvpFragment
import ru.cyvatix.ui.toast.Toasts
import ru.cyvatix.utils.DensityUtil

class SubscriptionConfirmationFragment : BaseMvpFragment<SubscriptionConfirmationMvpView, SubscriptionConfirmationPresenter>(), SubscriptionConfirmationMvpView {

    /**
     * Returns the field assigned in onCreate, so it holds the component's presenter only once
     * onCreate has run.
     */
    override fun createPresenter(): SubscriptionConfirmationPresenter {
        return presenter
    }

    private val component: SubscriptionConfirmationComponent = DaggerSubscriptionConfirmationComponent
        .builder()
        .appComponent(appComponent())
        .fragmentModule(FragmentModule(this))
        .build()

    companion object {

        private const val ARG_REFERRING_SCREEN = "arg_referring_screen"
        private const val ARG_FAVOURITES_SOURCE = "arg_favourites_source"
        private const val SERVER_DATE_FORMAT = "yyyy-MM-dd"

        fun create(referringScreen: String, source: String): SubscriptionConfirmationFragment {
            return SubscriptionConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_REFERRING_SCREEN, referringScreen)
                    putString(ARG_FAVOURITES_SOURCE, source)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = component.getPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Quantity 1 picks the plural form and fills its placeholder with 1, so the label is the
        // title followed by the one-day range text.
        val days = 1
        val textTitle = getString(R.string.explore_date_picker_flibility_title)
        val textDescription = resources.getQuantityString(R.plurals.explore_search_days_range, days, days)
        switch3DaysFlexibility.text = "$textTitle $textDescription"
        switch3DaysFlexibility.setOnCheckedChangeListener { _, isChecked ->
            presenter.onFlexibilityChanged(isChecked)
        }
        // Read once here and captured by the click listener.
        val (referringScreen, source) = getReferringScreenData()
        tvSubscriptionCancel.setOnClickListener {
            presenter.onCancelSubscriptionClicked(referringScreen, source)
        }
    }

    override fun onDestroyView() {
        val (referringScreen, source) = getReferringScreenData()
        // Runs before super on each view teardown, so the options are reported whether or not
        // cancel was tapped.
        presenter.onChangeSubscriptionFlexibilityOptions(referringScreen, source)
        super.onDestroyView()
    }

    private fun getReferringScreenData(): Pair<String, String> {
        // Missing arguments or keys give empty strings, never null.
        val referringScreen = arguments?.getString(ARG_REFERRING_SCREEN) ?: ""
        val source = arguments?.getString(ARG_FAVOURITES_SOURCE) ?: ""
        return referringScreen to source
    }

    private fun buildDirectionString(originCityName: String?, destinationCityName: String?, isComplexRoute: Boolean, departureDate: String?, returnDate: String?): String {
        return buildString {
            append(originCityName)
            append(" ")
            if (isComplexRoute) {
                append(getString(R.string.symbol_three_big_dots))
            } else {
                append("-")
            }
            append(" ")
            append(destinationCityName)
            append(", ")
            val context = requireActivity()
            // A non-phone device in portrait counts as the two-row case, which uses the long
            // single-date pattern.
            val isTwoRowDateFormat = !context.resources.getBoolean(bool.is_phone) &&
                context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            val singleDateFormat = returnDate == null || isTwoRowDateFormat
            // Example: a round trip on a low-density phone gives dd.MM, such as 05.03. The same
            // trip on a denser phone joins day and short month with a no-break space, and a
            // one-way trip gives d MMMM.
            val dateFormat = when {
                singleDateFormat -> "d MMMM"
                DensityUtil.isLowDensity(context) -> "dd.MM"
                else -> "dd\u00A0MMM"
            }
            // View-model dates arrive as yyyy-MM-dd strings and are reformatted with the pattern
            // chosen above.
            append(DateUtils.convertDateFromToWithoutDot(departureDate, SERVER_DATE_FORMAT, dateFormat))
            if (returnDate != null) {
                val space = getString(R.string.symbol_no_break_space)
                append(space)
                append(getString(R.string.symbol_dash))
                append(space)
                append(DateUtils.convertDateFromToWithoutDot(returnDate, SERVER_DATE_FORMAT, dateFormat))
            }
        }
    }

    override fun bindView(viewModel: SubscriptionConfirmationViewModel) {
        tvOptionsSubtitle.text = buildDirectionString(
            viewModel.originCityName,
            viewModel.destinationCityName,
            viewModel.isComplex,
            viewModel.departDate,
            viewModel.returnDate
        )
        // If this changes the checked state, the listener set in onViewCreated runs and reports
        // the change to the presenter.
        switch3DaysFlexibility.isChecked = viewModel.isFlexibleSubscription
    }

    override fun displayError(throwable: Throwable) {
        Toasts.showUnknownError(requireContext(), throwable)
    }

    override fun showToastNoInternetAvailable() {
        // Passes the nullable context, unlike displayError, which uses requireContext().
        Toasts.showNoInternet(context)
    }
}
