/*
 * Handles the email-accuracy step. A correct email moves on to the checked-everything step, while
 * a wrong or uncertain one goes to the seller question. Back and close go to the shared router.
 */
package cyvatix.profile.findticket.ui.emailaccuracy

import androidx.lifecycle.ViewModel
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.ui.FindTicketRouter
import javax.inject.Inject

sealed class EmailAccuracyViewAction {
    object BackClicked : EmailAccuracyViewAction()
    object CloseClicked : EmailAccuracyViewAction()
    object CorrectEmailClicked : EmailAccuracyViewAction()
    object WrongEmailClicked : EmailAccuracyViewAction()
    object NotSureClicked : EmailAccuracyViewAction()
    object ScreenShowed : EmailAccuracyViewAction()
}

/** Step 1 variant: was the email entered correctly when booking. */
class EmailAccuracyViewModel @Inject constructor(private val router: FindTicketRouter) : ViewModel() {

    fun handleAction(action: EmailAccuracyViewAction) {
        when (action) {
            EmailAccuracyViewAction.BackClicked -> router.back()
            EmailAccuracyViewAction.CloseClicked -> router.close()
            EmailAccuracyViewAction.CorrectEmailClicked -> router.navigate(R.id.toIsAllChecked)
            // Wrong and not sure lead to the same screen, and ScreenShowed does nothing here.
            EmailAccuracyViewAction.WrongEmailClicked,
            EmailAccuracyViewAction.NotSureClicked -> router.navigate(R.id.toAskSellerName)
            EmailAccuracyViewAction.ScreenShowed -> Unit
        }
    }
}
