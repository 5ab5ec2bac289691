package cyvatix.profile.findticket.ui.isallchecked

import androidx.lifecycle.ViewModel
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.ui.FindTicketRouter
import javax.inject.Inject

sealed class IsAllCheckedViewAction {
    object CloseClicked : IsAllCheckedViewAction()
    object ItineraryReceiptClicked : IsAllCheckedViewAction()
    object GotNothingClicked : IsAllCheckedViewAction()
    object WrongEmailClicked : IsAllCheckedViewAction()
    object ScreenShowed : IsAllCheckedViewAction()
}

/** Has the user looked everywhere for a letter like the ticket sample. */
class IsAllCheckedViewModel @Inject constructor(private val router: FindTicketRouter) : ViewModel() {

    fun handleAction(action: IsAllCheckedViewAction) {
        when (action) {
            // Tapping the sample means "I have a letter like this": the ticket is found.
            IsAllCheckedViewAction.CloseClicked, IsAllCheckedViewAction.ItineraryReceiptClicked -> router.close()
            IsAllCheckedViewAction.GotNothingClicked -> router.navigate(R.id.toAskSellerName)
            IsAllCheckedViewAction.WrongEmailClicked -> router.navigate(R.id.toEmailAccuracy)
            IsAllCheckedViewAction.ScreenShowed -> Unit
        }
    }
}
