/*
 * Runs the login screen. It shows a list of auth variant codes, a title and subtitle, and a rules
 * text with a clickable part. Every user event (a variant tap, the "other methods" button, a rules
 * tap, activity results) goes into one relay, which the presenter reads through observeActions. A
 * Dagger component builds the presenter in onCreate. Showing and hiding progress is left to a
 * strategy, chosen by whether the short or full variant list is set up. The strategy fills the
 * shared animatorSet, and showProgressBar or hideProgressBar then starts it.
 */
package cyvatix.profile.auth.impl

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cyvatix.common.di.android.getDependenciesProviderHolder
import cyvatix.common.ui.util.animation.fadeIn
import cyvatix.common.ui.util.animation.fadeOut
import cyvatix.profile.auth.impl.di.DaggerLoginComponent
import cyvatix.profile.auth.impl.di.LoginFeatureDependencies
import cyvatix.profile.auth.impl.variants.AuthVariantsAdapter

import com.calbelor.ui.view.recycler.animator.BaseListItemAnimator
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_login.*
import kotlinx.android.synthetic.main.fragment_login.view.*

import ru.cyvatix.di.FragmentModule
import ru.cyvatix.ui.fragment.BaseMvpFragment
import ru.cyvatix.ui.toast.Toasts

class LoginFragment : BaseMvpFragment<LoginView, LoginPresenter>(), LoginView {

    /**
     * This is the only source of view actions. Because of retainInstance it outlives view
     * recreation, so the presenter's subscription stays valid.
     */
    private val actionsRelay: PublishRelay<LoginView.Action> = PublishRelay.create()
    /**
     * Each tapped variant emits LoginButtonClicked carrying that item's code string.
     */
    private val authVariantsAdapter: AuthVariantsAdapter = AuthVariantsAdapter { code: String ->
        actionsRelay.accept(LoginView.Action.LoginButtonClicked(code))
    }
    /**
     * The short-list strategy is the default until the presenter calls setUpFullAuthVariants.
     */
    private var progressVisibilityStrategy: ProgressVisibilityStrategy = ShortListProgressVisibilityStrategy()
    /**
     * Strategies fill this set and the caller starts it. It is replaced on each animated call, not
     * reused, so a cancelled set's listeners never carry over to the next one.
     */
    private var animatorSet: AnimatorSet = AnimatorSet()

    private interface ProgressVisibilityStrategy {
        fun showProgress(animate: Boolean)
        fun hideProgress(animate: Boolean)
    }

    /**
     * The class is open so the short-list strategy can add its own fade to the set built here.
     */
    private open inner class FullListProgressVisibilityStrategy : ProgressVisibilityStrategy {

        override fun showProgress(animate: Boolean) {
            if (animate) {
                // A still-running previous fade is stopped before a new one is built for the same
                // views.
                animatorSet.cancel()
                animatorSet.removeAllListeners()
                animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    recyclerView.fadeOut(View.INVISIBLE).setDuration(500L),
                    progressOverlay.fadeIn().setDuration(500L)
                )
            } else {
                // Without animation the final state is set at once. Alpha is forced to 1 so the
                // overlay is fully opaque whatever an earlier fade left behind.
                recyclerView.visibility = View.INVISIBLE
                progressOverlay.visibility = View.VISIBLE
                progressOverlay.alpha = 1.0f
            }
        }

        override fun hideProgress(animate: Boolean) {
            if (animate) {
                animatorSet.cancel()
                animatorSet.removeAllListeners()
                animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    recyclerView.fadeIn().setDuration(500L),
                    progressOverlay.fadeOut().setDuration(500L)
                )
            } else {
                // The list was only made INVISIBLE during progress, so it kept its layout slot.
                // The overlay, by contrast, is removed from layout.
                recyclerView.visibility = View.VISIBLE
                progressOverlay.visibility = View.GONE
            }
        }
    }

    // Also toggles the "other auth methods" button along with the list
    private inner class ShortListProgressVisibilityStrategy : FullListProgressVisibilityStrategy() {

        /**
         * super runs first because it replaces animatorSet. The playTogether below then adds to
         * the fresh set. Called in the other order, the button's fade would land in a set that
         * super discards.
         */
        override fun showProgress(animate: Boolean) {
            super.showProgress(animate)

            if (animate) {
                animatorSet.playTogether(
                    otherAuthMethods.fadeOut(View.INVISIBLE).setDuration(500L)
                )
            } else {
                otherAuthMethods.visibility = View.INVISIBLE
            }
        }

        /**
         * Same order as showProgress, so the button's fade-in joins the set that super just
         * created.
         */
        override fun hideProgress(animate: Boolean) {
            super.hideProgress(animate)

            if (animate) {
                animatorSet.playTogether(
                    otherAuthMethods.fadeIn().setDuration(500L)
                )
            } else {
                otherAuthMethods.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained fragment keeps its relay, adapter and presenter across configuration
        // changes, so this setup runs only once.
        retainInstance = true

        val dependenciesProviderHolder = getDependenciesProviderHolder()
        // Picks the first provider that is a LoginFeatureDependencies. If there is none, it
        // throws, since the component cannot be built without it.
        val dependencies = dependenciesProviderHolder.dependencies
            .firstOrNull { it is LoginFeatureDependencies } as? LoginFeatureDependencies
            ?: throw IllegalStateException(
                "Dependencies ${LoginFeatureDependencies::class.java.name} not found in $dependenciesProviderHolder"
            )

        // The referring screen comes from the "ref_screen" argument. It falls back to "profile"
        // when there are no arguments or the key is missing.
        DaggerLoginComponent.builder()
            .dependencies(dependencies)
            .fragmentModule(FragmentModule(this))
            .referringScreen(arguments?.getString("ref_screen") ?: "profile")
            .build()
            .loginPresenter
            .let(::setPresenter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // end() jumps the running fades to their final values. Together with dropping the
        // listeners, this stops the set from acting on views that are being torn down.
        animatorSet.end()
        animatorSet.removeAllListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Progress counts as shown while the overlay is VISIBLE. onViewCreated reads this flag
        // back.
        outState.putBoolean("is_in_progress", progressOverlay.visibility == View.VISIBLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRulesView()

        // Title and subtitle come from arguments when present, otherwise from default strings.
        val titleText = arguments
            ?.getString(ARG_TITLE)
            ?: getString(R.string.login_title_default)

        val subtitleText = arguments
            ?.getString(ARG_SUBTITLE)
            ?: getString(R.string.login_description_default)

        recyclerView.run {
            adapter = authVariantsAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = BaseListItemAnimator()
        }

        view.title.text = titleText
        view.subtitle.text = subtitleText

        otherAuthMethods.setOnClickListener {
            actionsRelay.accept(LoginView.Action.LoadFullAuthVariantsClicked)
        }

        // The layout change animation is kept to loginContainer and does not spread to its
        // ancestors.
        loginContainer.layoutTransition = LayoutTransition()
            .apply { setAnimateParentHierarchy(false) }

        // Restores the progress state without animation, using whichever strategy the retained
        // field currently holds.
        savedInstanceState
            ?.takeIf { it.getBoolean("is_in_progress") }
            ?.run {
                showProgressBar(false)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the presenter unfiltered. The presenter decides which request codes
        // matter.
        actionsRelay.accept(LoginView.Action.OnActivityResult(requestCode, resultCode, data))
    }

    override fun observeActions(): Observable<LoginView.Action> =
        actionsRelay.hide()

    /**
     * Returns the presenter already set in onCreate rather than building a new one.
     */
    override fun createPresenter(): LoginPresenter =
        super.getPresenter()

    override fun showNoInternetToast() {
        Toasts.showNoInternet(context)
    }

    override fun showLoginSuccessToast() {
        Toasts.Login.showLoginSuccess(context)
    }

    override fun showLoginWasCancelledToast() {
        Toasts.Login.showLoginWasCancelled(context)
    }

    /**
     * On the animated path the strategy only builds the set, so it must be started here. The
     * non-animated path has already set the views.
     */
    override fun showProgressBar(animate: Boolean) {
        progressVisibilityStrategy.showProgress(animate)
        if (animate) animatorSet.start()
    }

    override fun hideProgressBar(animate: Boolean) {
        progressVisibilityStrategy.hideProgress(animate)
        if (animate) animatorSet.start()
    }

    override fun setUpShortAuthVariants(authVariants: List<String>) {
        // The strategy is switched so later progress toggles also fade the "other methods" button,
        // which is shown again here.
        progressVisibilityStrategy = ShortListProgressVisibilityStrategy()
        authVariantsAdapter.items = authVariants
        otherAuthMethods.visibility = View.VISIBLE
    }

    override fun setUpFullAuthVariants(authVariants: List<String>) {
        progressVisibilityStrategy = FullListProgressVisibilityStrategy()
        // The full list has no "other methods" button. The full strategy leaves it GONE instead of
        // toggling it.
        otherAuthMethods.visibility = View.GONE
        authVariantsAdapter.items = authVariants
    }

    private fun setUpRulesView() {
        val rulesTextClickable = getString(R.string.profile_login_rules_clickable)
        // indexOf finds the first occurrence of the clickable part. If it starts at 25 and is 10
        // long, the span covers 25 to 35 exclusive. If it is not found (-1), the text is shown
        // with no link.
        val rulesText = getString(R.string.profile_login_rules, rulesTextClickable, appComponent().appBuildInfo().appName)
        val spannableString = SpannableString(rulesText)
        val startLink = rulesText.indexOf(rulesTextClickable)
        if (startLink > -1) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    actionsRelay.accept(LoginView.Action.RulesClicked)
                }
            }
            spannableString.setSpan(span, startLink, startLink + rulesTextClickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvRules.apply {
            text = spannableString
            // LinkMovementMethod is what lets the ClickableSpan receive taps. The highlight color
            // is set only while an activity is attached.
            movementMethod = LinkMovementMethod.getInstance()
            activity?.run {
                highlightColor = ContextCompat.getColor(this, R.color.brand_primary_500)
            }
        }
    }

    /**
     * Holds the argument keys for the title and subtitle.
     */
    companion object Factory {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_SUBTITLE = "arg_subtitle"
    }
}
