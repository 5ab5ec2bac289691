// An in-process stand-in for the support server's find-ticket API: it keeps the sellers, the
// orders and the users' find-ticket requests, computes each instruction from them, and "mails"
// an instruction by recording it.
package stubs.support

import cyvatix.profile.findticket.domain.model.Contact
import cyvatix.profile.findticket.domain.model.Instruction
import cyvatix.profile.findticket.domain.model.InstructionType
import cyvatix.profile.findticket.domain.model.SellerAnswer
import cyvatix.profile.findticket.domain.model.SocialNetwork
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SupportServer @Inject constructor() {

    private class Seller(val name: String, val website: String, val type: InstructionType, val canBeSent: Boolean, val contacts: List<Contact>)

    private class Order(val number: String, val email: String, val sellerId: String)

    private val sellers = mapOf(
        "skyline" to Seller(
            "Skyline Tickets", "https://skyline-tickets.example", InstructionType.PERSONAL_ACCOUNT_REQUIRED, true,
            listOf(
                Contact.Phone("+442071234567", note = "24/7"),
                Contact.Phone("+447700900123", true, listOf(SocialNetwork.TELEGRAM, SocialNetwork.WHATSAPP)),
                Contact.Email("support@skyline-tickets.example"),
                Contact.Chat("https://skyline-tickets.example/chat", "Replies within an hour"),
                Contact.Socials(listOf(
                    Contact.Social(SocialNetwork.TELEGRAM, "https://t.me/skyline_tickets"),
                    Contact.Social(SocialNetwork.WHATSAPP, "https://wa.me/447700900123")
                ))
            )
        ),
        "flynow" to Seller(
            "FlyNow Agency", "https://flynow.example", InstructionType.NO_ACCOUNT_REQUIRED, false,
            listOf(Contact.Phone("+12025550143"), Contact.Feedback("https://flynow.example/feedback", "Answers by email"))
        )
    )

    /**
     * Only these two orders exist, so reading the instruction for a request filed with any other
     * email fails, whereas the real server looks up the user's actual bookings.
     */
    private val orders = listOf(
        Order("SK4J9Q", "traveller@example.com", "skyline"),
        Order("784512", "guest@example.com", "flynow")
    )

    private val requests = mutableMapOf<String, Pair<String, SellerAnswer>>()

    /** Mails sent so far: address to text. */
    val sentMails = mutableListOf<Pair<String, String>>()

    /** Files a find-ticket request for the order booked with [email]; returns the instruction id. */
    @Synchronized
    fun createRequest(email: String, answer: SellerAnswer): String =
        (requests.size + 1).toString().also { requests[it] = email to answer }

    @Synchronized
    fun instruction(id: String): Instruction {
        val (email, answer) = requests[id] ?: throw IOException("No request $id")
        val order = orders.lastOrNull { it.email.equals(email, ignoreCase = true) }
            ?: throw IOException("No order booked with $email")
        val seller = sellers.getValue(order.sellerId)
        val steps = listOf("Open ${seller.website}") + when (seller.type) {
            InstructionType.PERSONAL_ACCOUNT_REQUIRED -> listOf(
                "Log in with $email or sign up with it", "Open My bookings and find order ${order.number}"
            )
            InstructionType.NO_ACCOUNT_REQUIRED -> listOf("Enter order number ${order.number} and $email")
        } + "Download the itinerary receipt"
        return Instruction(email, answer, seller.name, seller.type, order.number, steps, seller.website, seller.canBeSent, seller.contacts)
    }

    @Synchronized
    fun sendInstruction(id: String, email: String) {
        // No mail is sent: the address is only matched against a pattern and the text appended to
        // sentMails, whereas the real server delivers the instruction by email.
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw IOException("Mailbox $email unavailable")
        val instruction = instruction(id)
        sentMails += email to "${instruction.gateName}\n" + instruction.steps.joinToString("\n")
    }
}
