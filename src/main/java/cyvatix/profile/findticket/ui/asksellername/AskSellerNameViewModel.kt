/*
 * Drives the seller question. Each of the three answers becomes a SellerAnswer sent to the
 * repository's createRequest, and the value it emits is passed with true to
 * InstructionFragment.wrapArgsToBundle to open the instruction screen. Back and close go to the
 * shared router. The state stream is one constant value, because the screen has nothing to change.
 */
package cyvatix.profile.findticket.ui.asksellername

import androidx.lifecycle.ViewModel
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.data.FindTicketRepository
import cyvatix.profile.findticket.domain.model.SellerAnswer
import cyvatix.profile.findticket.ui.FindTicketRouter
import cyvatix.profile.findticket.ui.instruction.InstructionFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

object AskSellerViewState

sealed class AskSellerNameViewAction {
    object BackClicked : AskSellerNameViewAction()
    object CloseClicked : AskSellerNameViewAction()
    object DoNotRememberClicked : AskSellerNameViewAction()
    object FromCyvatixClicked : AskSellerNameViewAction()
    object RememberClicked : AskSellerNameViewAction()
    object ScreenShowed : AskSellerNameViewAction()
}

/** Step 2: where the ticket was bought; the answer files a request and opens its instruction. */
class AskSellerNameViewModel @Inject constructor(
    private val repository: FindTicketRepository,
    private val router: FindTicketRouter
) : ViewModel() {

    val state: Observable<AskSellerViewState> = Observable.just(AskSellerViewState)

    private val disposables = CompositeDisposable()

    fun handleAction(action: AskSellerNameViewAction) {
        when (action) {
            AskSellerNameViewAction.BackClicked -> router.back()
            AskSellerNameViewAction.CloseClicked -> router.close()
            AskSellerNameViewAction.RememberClicked -> request(SellerAnswer.REMEMBER)
            AskSellerNameViewAction.DoNotRememberClicked -> request(SellerAnswer.DO_NOT_REMEMBER)
            AskSellerNameViewAction.FromCyvatixClicked -> request(SellerAnswer.BOUGHT_HERE)
            AskSellerNameViewAction.ScreenShowed -> Unit
        }
    }

    /**
     * Results move to the main thread before navigating. A failed request is only logged, so the
     * user stays on this screen and may tap again.
     */
    private fun request(answer: SellerAnswer) {
        disposables.add(repository.createRequest(answer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.navigate(R.id.toInstruction, InstructionFragment.wrapArgsToBundle(true, it)) }, Timber::e))
    }

    /**
     * Disposing drops a reply that arrives after the screen is gone, so no navigation happens
     * then.
     */
    override fun onCleared() = disposables.dispose()
}
