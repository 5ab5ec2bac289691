/*
 * Lists the actions the instruction screen sends to its view model and the one-shot events the
 * view model sends back, such as copy confirmations and network errors.
 */
package cyvatix.profile.findticket.ui.instruction

import cyvatix.profile.findticket.domain.model.Contact

sealed class InstructionViewAction {
    object ScreenShowed : InstructionViewAction()
    object CloseClicked : InstructionViewAction()
    object CanNotFindTicketClicked : InstructionViewAction()
    object AnotherQuestionClicked : InstructionViewAction()
    object CopyOrderNumberClicked : InstructionViewAction()
    object CopyCodeClicked : InstructionViewAction()
    object RequestInstructionClicked : InstructionViewAction()
    class SendInstructionClicked(val email: String) : InstructionViewAction()
    class ContactClicked(val contact: Contact) : InstructionViewAction()
}

sealed class InstructionEvent {
    object NetworkError : InstructionEvent()
    object PhoneNumberIsCopied : InstructionEvent()
    object OrderNumberIsCopied : InstructionEvent()
    /**
     * Carries the order number that was copied. It is null when the instruction has none or is not
     * loaded yet.
     */
    class CodeIsCopied(val orderNumber: String?) : InstructionEvent()
    class InstructionIsSent(val email: String) : InstructionEvent()
}
