@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that resumes [OtpRepository.sendOtp] after a suspension.
 *
 * @param owner the repository whose call is resumed
 * @param completion the completion continuation
 */
internal class ResumingContinuation(
    val owner: OtpRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The outcome is stored before re-entering sendOtp so that call can read it.
        this.result = result
        // ORing in Int.MIN_VALUE sets only the sign bit and keeps the lower bits.
        resumeState = resumeState or Int.MIN_VALUE
        return owner.sendOtp(null, this)
    }
}
