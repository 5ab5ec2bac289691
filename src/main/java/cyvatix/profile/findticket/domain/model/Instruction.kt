package cyvatix.profile.findticket.domain.model

enum class InstructionType { PERSONAL_ACCOUNT_REQUIRED, NO_ACCOUNT_REQUIRED }

/** The user's answer to "where did you buy the ticket". */
enum class SellerAnswer { REMEMBER, DO_NOT_REMEMBER, BOUGHT_HERE }

/** How to get the ticket of the order booked with [email] from its seller [gateName]. */
data class Instruction(
    val email: String,
    val answer: SellerAnswer,
    val gateName: String,
    val type: InstructionType,
    val orderNumber: String?,
    val steps: List<String>,
    val website: String,
    val canBeSent: Boolean,
    val contacts: List<Contact>
)
