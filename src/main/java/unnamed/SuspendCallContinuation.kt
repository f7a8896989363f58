/*
 * Holds a suspended continueWith call's label and last result. On resume it stores the result,
 * sets the label's sign bit and re-enters continueWith with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ContinuationOwner.continueWith; resumes that call with the result.
internal class SuspendCallContinuation(val owner: ContinuationOwner, completion: Continuation<Any?>?) :
	ContinuationImpl(completion) {
	var label = 0
	var result: Result<Any?>? = null
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result
		label = label or Int.MIN_VALUE
		return owner.continueWith(null, this)
	}
}
