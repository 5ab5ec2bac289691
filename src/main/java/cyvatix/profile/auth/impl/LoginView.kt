/*
 * View side of the login MVP. User events, including activity results forwarded as
 * OnActivityResult, arrive as one Observable of Action. The presenter drives the toasts, the
 * progress bar and the short or full list of network codes.
 */
package cyvatix.profile.auth.impl

import android.content.Intent
import com.hannesdorfmann.mosby.mvp.MvpView
import io.reactivex.Observable

interface LoginView : MvpView {

    sealed class Action {
        data class LoginButtonClicked(val code: String) : Action()
        object LoadFullAuthVariantsClicked : Action()
        /**
         * Carries the raw activity result for the pending network to read.
         */
        data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : Action()
        object RulesClicked : Action()
    }

    fun observeActions(): Observable<Action>
    fun showNoInternetToast()
    fun showLoginSuccessToast()
    fun showLoginWasCancelledToast()
    fun showProgressBar(animate: Boolean)
    fun hideProgressBar(animate: Boolean)
    fun setUpShortAuthVariants(authVariants: List<String>)
    fun setUpFullAuthVariants(authVariants: List<String>)
}
