/*
 * Holds the resume state for StepProcessor.process so that a suspended call can re-enter it where
 * it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ContinuationImpl is internal to the standard library, hence the suppression above.
internal class StateContinuation(
    val owner: StepProcessor,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var helper: StepProcessor? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks the label as a resume, which lets process tell it apart from
        // a fresh call.
        this.label = this.label or Int.MIN_VALUE
        return owner.process(0, null, this)
    }
}
