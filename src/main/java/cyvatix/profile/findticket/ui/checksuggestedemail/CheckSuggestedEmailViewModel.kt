/*
 * Runs the step where the user confirms the suggested email. The email arrives through the
 * assisted Factory, is written to the repository at construction, and is shown through a one-value
 * state stream. The answers lead to the checked-everything step, the email-accuracy step or the
 * seller question.
 */
package cyvatix.profile.findticket.ui.checksuggestedemail

import androidx.lifecycle.ViewModel
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.data.FindTicketRepository
import cyvatix.profile.findticket.ui.FindTicketRouter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Observable

data class CheckSuggestedEmailViewState(val email: String)

sealed class CheckSuggestedEmailViewAction {
    object BackClicked : CheckSuggestedEmailViewAction()
    object CloseClicked : CheckSuggestedEmailViewAction()
    object CorrectEmailClicked : CheckSuggestedEmailViewAction()
    object EmailClicked : CheckSuggestedEmailViewAction()
    object IncorrectEmailClicked : CheckSuggestedEmailViewAction()
    object ScreenShowed : CheckSuggestedEmailViewAction()
}

/**
 * Fragments find this entry in the app's dependency list to get the assisted factory, since the
 * email is only known at runtime.
 */
interface CheckSuggestedEmailViewModelFactoryDependency {
    fun factory(): CheckSuggestedEmailViewModel.Factory
}

/** Step 1: is the suggested email the one the ticket was booked with. */
class CheckSuggestedEmailViewModel @AssistedInject constructor(
    @Assisted email: String,
    repository: FindTicketRepository,
    private val router: FindTicketRouter
) : ViewModel() {

    val state: Observable<CheckSuggestedEmailViewState> = Observable.just(CheckSuggestedEmailViewState(email))

    init {
        // Set in init, before any action, so the repository holds the email even if the user
        // leaves without answering.
        repository.email = email
    }

    fun handleAction(action: CheckSuggestedEmailViewAction) {
        when (action) {
            CheckSuggestedEmailViewAction.BackClicked -> router.back()
            CheckSuggestedEmailViewAction.CloseClicked -> router.close()
            CheckSuggestedEmailViewAction.CorrectEmailClicked -> router.navigate(R.id.toIsAllChecked)
            CheckSuggestedEmailViewAction.EmailClicked -> router.navigate(R.id.toEmailAccuracy)
            // A wrong email skips the accuracy check and goes straight to the seller question.
            CheckSuggestedEmailViewAction.IncorrectEmailClicked -> router.navigate(R.id.toAskSellerName)
            CheckSuggestedEmailViewAction.ScreenShowed -> Unit
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(email: String): CheckSuggestedEmailViewModel
    }
}
