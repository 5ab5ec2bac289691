/*
 * Contact models one way to reach a seller, and InstructionViewModel.open picks a URI for each
 * kind. SocialNetwork names the messengers that a Social entry or a Phone's list refers to.
 */
package cyvatix.profile.findticket.domain.model

/** A way to reach a seller; each kind opens its own app. */
sealed class Contact {
    /**
     * When isSocialNumber is true, tapping this contact copies the number instead of dialling it.
     */
    data class Phone(
        val number: String,
        val isSocialNumber: Boolean = false,
        val socialNetworks: List<SocialNetwork>? = null,
        val note: String? = null
    ) : Contact()

    data class Email(val email: String) : Contact()
    data class Chat(val url: String, val note: String?) : Contact()
    data class Feedback(val url: String, val note: String?) : Contact()
    data class Website(val url: String) : Contact()
    data class Social(val type: SocialNetwork, val url: String) : Contact()
    data class Socials(val socials: List<Social>) : Contact()
}

enum class SocialNetwork { TELEGRAM, WHATSAPP }
