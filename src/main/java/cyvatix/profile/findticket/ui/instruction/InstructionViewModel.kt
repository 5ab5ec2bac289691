/*
 * Backs the instruction screen. On each ScreenShowed it loads instruction id from the repository,
 * keeps the result and turns it into InstructionViewState.Content. Lasting state goes through a
 * BehaviorRelay that replays the latest value, while events go through a PublishRelay that reaches
 * only current subscribers. Later actions read the kept instruction to copy, mail, restart the
 * flow or open contacts, and updateSteps edits the steps part of the current content.
 */
package cyvatix.profile.findticket.ui.instruction

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.profile.findticket.R
import cyvatix.profile.findticket.data.FindTicketRepository
import cyvatix.profile.findticket.domain.model.Contact
import cyvatix.profile.findticket.domain.model.Instruction
import cyvatix.profile.findticket.domain.model.InstructionType
import cyvatix.profile.findticket.domain.model.SellerAnswer
import cyvatix.profile.findticket.ui.FindTicketRouter
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** Loads the instruction [id] from the support server; copies, mails and opens its contacts. */
class InstructionViewModel @AssistedInject constructor(
    @Assisted private val isNew: Boolean,
    @Assisted private val id: String,
    private val repository: FindTicketRepository,
    private val router: FindTicketRouter,
    private val context: Context
) : ViewModel() {

    /**
     * Starts at Loading, so a subscriber always gets a state before the first load ends.
     */
    private val stateRelay = BehaviorRelay.createDefault<InstructionViewState>(InstructionViewState.Loading)
    private val eventRelay = PublishRelay.create<InstructionEvent>()
    private val disposables = CompositeDisposable()
    /**
     * Null until the first load succeeds. The copy actions and CanNotFindTicketClicked read it.
     */
    private var instruction: Instruction? = null

    val state: Observable<InstructionViewState> = stateRelay
    val eventObservable: Observable<InstructionEvent> = eventRelay

    fun handleAction(action: InstructionViewAction) {
        val orderNumber = instruction?.orderNumber
        when (action) {
            // Each showing reloads from scratch and passes through Loading again.
            InstructionViewAction.ScreenShowed -> load()
            InstructionViewAction.CloseClicked, InstructionViewAction.AnotherQuestionClicked -> router.close()
            InstructionViewAction.CanNotFindTicketClicked -> instruction?.let {
                // Navigates to the whole find-ticket graph, passing the instruction's email as its
                // argument.
                router.navigate(R.id.find_ticket_graph, CheckSuggestedEmailFragment.wrapEmailToBundle(it.email))
            }
            InstructionViewAction.CopyOrderNumberClicked -> copy(orderNumber, InstructionEvent.OrderNumberIsCopied)
            // Both copy actions put the order number on the clipboard. They differ only in the
            // event the screen receives.
            InstructionViewAction.CopyCodeClicked -> copy(orderNumber, InstructionEvent.CodeIsCopied(orderNumber))
            InstructionViewAction.RequestInstructionClicked -> updateSteps { it.copy(isRequestInstructionViewGroupExpanded = true) }
            is InstructionViewAction.SendInstructionClicked -> send(action.email)
            is InstructionViewAction.ContactClicked -> open(action.contact)
        }
    }

    private fun load() {
        stateRelay.accept(InstructionViewState.Loading)
        // Results are observed on the main thread. On failure the state becomes Error and a
        // NetworkError event is emitted as well.
        disposables.add(repository.instruction(id).observeOn(AndroidSchedulers.mainThread()).subscribe({
            instruction = it
            stateRelay.accept(it.toContent())
        }, {
            stateRelay.accept(InstructionViewState.Error)
            eventRelay.accept(InstructionEvent.NetworkError)
        }))
    }

    private fun send(email: String) {
        // A blank address, such as three spaces, only shows the empty-email error and keeps what
        // was typed. No request is sent.
        if (email.isBlank()) {
            return updateSteps { it.copy(emailErrorStringRes = R.string.support_find_ticket_instruction_email_empty, email = email) }
        }
        // Clears any earlier error and shows progress while the request runs.
        updateSteps { it.copy(isLoading = true, emailErrorStringRes = null, email = email) }
        disposables.add(repository.sendInstruction(id, email).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Success collapses the email form and reports the address the instruction went to.
            updateSteps { it.copy(isLoading = false, isRequestInstructionViewGroupExpanded = false) }
            eventRelay.accept(InstructionEvent.InstructionIsSent(email))
        }, {
            // Failure only stops progress, leaving the form open with its email for another try.
            updateSteps { it.copy(isLoading = false) }
            eventRelay.accept(InstructionEvent.NetworkError)
        }))
    }

    private fun copy(text: String?, event: InstructionEvent) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
        eventRelay.accept(event)
    }

    private fun open(contact: Contact) {
        // A social phone number is copied instead of dialled. Socials has no single URI, so it
        // opens nothing. Every other kind becomes a tel: or mailto: URI or its own URL.
        val uri = when (contact) {
            is Contact.Phone -> if (contact.isSocialNumber) return copy(contact.number, InstructionEvent.PhoneNumberIsCopied) else "tel:${contact.number}"
            is Contact.Email -> "mailto:${contact.email}"
            is Contact.Chat -> contact.url
            is Contact.Feedback -> contact.url
            is Contact.Website -> contact.url
            is Contact.Social -> contact.url
            is Contact.Socials -> return
        }
        router.open(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    private fun updateSteps(change: (StepsViewState) -> StepsViewState) {
        // Only Content is edited. Changes requested during Loading or Error are dropped, and a
        // null steps part stays null.
        val content = stateRelay.value as? InstructionViewState.Content ?: return
        stateRelay.accept(content.copy(stepsViewState = content.stepsViewState?.let(change)))
    }

    /**
     * Example: the steps ["Open the site", "Log in"] become "1. Open the site\n2. Log in".
     * Contacts are hidden when a personal account is required. The warning exists only with an
     * order number: it shows its title and contacts for accounts and the code text otherwise. The
     * bottom button text is null for a new instruction.
     */
    private fun Instruction.toContent(): InstructionViewState.Content {
        val withAccount = type == InstructionType.PERSONAL_ACCOUNT_REQUIRED
        return InstructionViewState.Content(
            isNewInstruction = isNew,
            titleStringRes = R.string.support_find_ticket_instruction_found_title,
            descriptionStringRes = if (answer == SellerAnswer.DO_NOT_REMEMBER) R.string.support_find_ticket_instruction_description_seller
            else R.string.support_find_ticket_instruction_description,
            gateName = gateName,
            stepsViewState = StepsViewState(
                steps.mapIndexed { i, step -> "${i + 1}. $step" }.joinToString("\n"), Contact.Website(website), canBeSent, email = email
            ),
            instructionType = type,
            orderNumber = orderNumber,
            isContactsVisible = !withAccount,
            contacts = Contacts(contacts),
            warningViewState = orderNumber?.let {
                WarningViewState(
                    withAccount,
                    if (withAccount) R.string.support_find_ticket_instruction_warning_account else R.string.support_find_ticket_instruction_warning_code,
                    true,
                    withAccount
                )
            },
            bottomButtonTextStringRes = if (isNew) null else R.string.support_find_ticket_instruction_ok
        )
    }

    override fun onCleared() = disposables.dispose()

    @AssistedFactory
    interface Factory {
        fun create(isNew: Boolean, id: String): InstructionViewModel
    }
}
