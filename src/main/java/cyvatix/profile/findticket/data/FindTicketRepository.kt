/*
 * Runs blocking support-server calls inside Rx types that subscribe on the io scheduler. email is
 * shared state: createRequest reads it only when subscribed. sendInstruction takes its own address
 * instead.
 */
package cyvatix.profile.findticket.data

import cyvatix.profile.findticket.domain.model.Instruction
import cyvatix.profile.findticket.domain.model.SellerAnswer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import stubs.support.SupportServer
import javax.inject.Inject
import javax.inject.Singleton

/** The find-ticket calls to the support server; keeps the email the flow is about. */
@Singleton
class FindTicketRepository @Inject constructor(private val server: SupportServer) {

    /**
     * createRequest reads this when its Single is subscribed, not when createRequest is called.
     */
    var email: String = ""

    /**
     * fromCallable defers the server call until subscription, and each subscription makes a new
     * call.
     */
    fun createRequest(answer: SellerAnswer): Single<String> =
        Single.fromCallable { server.createRequest(email, answer) }.subscribeOn(Schedulers.io())

    fun instruction(id: String): Single<Instruction> =
        Single.fromCallable { server.instruction(id) }.subscribeOn(Schedulers.io())

    fun sendInstruction(id: String, email: String): Completable =
        Completable.fromAction { server.sendInstruction(id, email) }.subscribeOn(Schedulers.io())
}
