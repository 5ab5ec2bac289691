/*
 * Presenter of the social login screen. On attach it lists network codes, the first
 * SHORT_LIST_SIZE or all of them once the full list was asked for, and it listens to the view's
 * actions until detach. A login click checks connectivity, remembers the chosen network in
 * pendingNetwork, shows progress and opens that network's login screen. A later activity result is
 * handed to that network. When the network returns a result, the pending state is cleared and
 * progress hidden. A success saves the user in AuthRepository and closes; a cancel shows a toast;
 * an error opens a dialog.
 */
package cyvatix.profile.auth.impl

import android.content.Context
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.jetradar.core.socialauth.api.LoginResult
import com.jetradar.core.socialauth.api.SocialNetwork
import cyvatix.profile.auth.AuthRepository
import io.reactivex.disposables.Disposable
import ru.cyvatix.utils.NetworkUtil
import javax.inject.Inject

class LoginPresenter @Inject constructor(
    private val context: Context,
    private val router: LoginRouter,
    private val socialNetworks: List<@JvmSuppressWildcards SocialNetwork>,
    private val authRepository: AuthRepository
) : MvpBasePresenter<LoginView>() {

    private var actions: Disposable? = null
    /**
     * Kept across detach, so a view attached again gets the full list once more.
     */
    private var fullListShown = false
    /** The network whose sign-in is running, until its result comes back. */
    private var pendingNetwork: SocialNetwork? = null

    override fun attachView(view: LoginView) {
        super.attachView(view)
        val codes = socialNetworks.map { it.code }
        if (fullListShown) view.setUpFullAuthVariants(codes) else view.setUpShortAuthVariants(codes.take(SHORT_LIST_SIZE))
        // Actions arrive only between attach and detach; detach disposes this subscription.
        actions = view.observeActions().subscribe(::onAction)
    }

    override fun detachView(retainInstance: Boolean) {
        actions?.dispose()
        super.detachView(retainInstance)
    }

    private fun onAction(action: LoginView.Action) {
        // Actions arriving with no view attached are dropped.
        val view = view ?: return
        when (action) {
            is LoginView.Action.LoginButtonClicked -> {
                // A code that matches no network is ignored.
                val network = socialNetworks.firstOrNull { it.code == action.code } ?: return
                if (!NetworkUtil.isOnline(context)) {
                    view.showNoInternetToast()
                    return
                }
                // Set before the login screen opens, so the result that comes back can be matched
                // to this network.
                pendingNetwork = network
                view.showProgressBar(true)
                router.openLoginScreen(network)
            }
            LoginView.Action.LoadFullAuthVariantsClicked -> {
                fullListShown = true
                view.setUpFullAuthVariants(socialNetworks.map { it.code })
            }
            is LoginView.Action.OnActivityResult -> {
                // An activity result with no sign-in pending is ignored.
                val network = pendingNetwork ?: return
                // When handleResult returns null, the sign-in stays pending and the progress bar
                // stays shown.
                val result = network.handleResult(action.requestCode, action.resultCode, action.data) ?: return
                pendingNetwork = null
                view.hideProgressBar(true)
                when (result) {
                    is LoginResult.Success -> {
                        // Stores the network's code as the social network and the result's
                        // userName as the user.
                        authRepository.login(network.code, result.userName)
                        view.showLoginSuccessToast()
                        router.closeLoginScreen()
                    }
                    LoginResult.Cancelled -> view.showLoginWasCancelledToast()
                    is LoginResult.Error -> router.showLoginErrorDialog(result.message)
                }
            }
            LoginView.Action.RulesClicked -> router.showRules()
        }
    }

    private companion object {
        /**
         * Number of codes shown before the full list is asked for; with fewer networks, take shows
         * them all.
         */
        const val SHORT_LIST_SIZE = 3
    }
}
