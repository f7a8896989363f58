/*
 * Continuation object for owner's suspending iterateIndexed: when resumed it stores the delivered
 * value, or rethrows a failure, and calls iterateIndexed again, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.collections.IndexedValue
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class IndexedIterationContinuation(val owner: IterableTransformationOwner, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var label = 0

    var result: Any? = null

    var holder: IterableTransformationOwner? = null

    var indexedValue: IndexedValue<Any?>? = null

    var indexedValueInterface: IndexedValueInterface<Any?>? = null

    override fun invokeSuspend(tblValue: Result<Any?>): Any? {
        val result = tblValue.getOrThrow()
        this.result = result
        // ORing in Int.MIN_VALUE sets the sign bit and keeps the lower bits, so label 1 becomes
        // Int.MIN_VALUE + 1.
        this.label = this.label or Int.MIN_VALUE
        return owner.iterateIndexed(null, this)
    }
}
