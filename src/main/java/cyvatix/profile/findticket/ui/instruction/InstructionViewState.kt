/*
 * Describes what the instruction screen draws: Loading, Error, or Content built from a loaded
 * instruction. The steps and email form live in StepsViewState, and the order-number warning lives
 * in WarningViewState.
 */
package cyvatix.profile.findticket.ui.instruction

import androidx.annotation.StringRes
import cyvatix.profile.findticket.domain.model.Contact
import cyvatix.profile.findticket.domain.model.InstructionType

sealed class InstructionViewState {
    object Loading : InstructionViewState()
    object Error : InstructionViewState()

    data class Content(
        val isNewInstruction: Boolean,
        @StringRes val titleStringRes: Int,
        @StringRes val descriptionStringRes: Int,
        val gateName: String,
        val stepsViewState: StepsViewState?,
        val instructionType: InstructionType,
        val orderNumber: String?,
        val isContactsVisible: Boolean,
        val contacts: Contacts,
        val warningViewState: WarningViewState?,
        @StringRes val bottomButtonTextStringRes: Int?
    ) : InstructionViewState()
}

/**
 * The email form's fields sit here, so updateSteps can change them with copy without touching the
 * rest of Content.
 */
data class StepsViewState(
    val stepsText: CharSequence,
    val website: Contact.Website,
    val isRequestInstructionButtonVisible: Boolean,
    val isRequestInstructionViewGroupExpanded: Boolean = false,
    val isLoading: Boolean = false,
    @StringRes val emailErrorStringRes: Int? = null,
    val email: String?
)

data class WarningViewState(
    val isTitleVisible: Boolean,
    @StringRes val descriptionStringRes: Int,
    val isCopyNumberButtonVisible: Boolean,
    val isContactsVisible: Boolean
)

/**
 * Wraps the contact list exactly as given, with no filtering.
 */
class Contacts(val other: List<Contact>)
