/*
 * Continuation object for owner's suspending execute: on resume it stores the delivered value, or
 * rethrows a failure, flags label with the sign bit, and re-enters execute with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class ObjectRefContinuation(val owner: ObjectRefOwner, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var label = 0

    var result: Any? = null

    var holder: ObjectRefOwner? = null

    var ref: Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(tblValue: Result<Any?>): Any? {
        val result = tblValue.getOrThrow()
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.execute(null, this)
    }
}
