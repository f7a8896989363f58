/*
 * Suspending lambda that calls register on owner's service with the five captured strings and
 * returns the service's result. label tracks progress: 0 starts the call, 1 means the call has
 * resumed with its result, and any other value is an error.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class RegisterSuspendLambda(val owner: UserRepository, val first: String, val second: String, val third: String, val fourth: String, val fifth: String, completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Any?, Any?> {

    var label = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        // Each create builds a fresh instance with the same five strings and a new completion, so
        // invoke always starts from label 0.
        val function = RegisterSuspendLambda(owner, first, second, third, fourth, fifth, completion as Continuation<Any?>)
        return function as Continuation<Unit>
    }

    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation<*>) as RegisterSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val intrinsics = COROUTINE_SUSPENDED
        var result2 = result.getOrThrow()
        when (this.label) {
            0 -> {
                val service = owner.service
                // label is set before starting the call, so if the call suspends, the later resume
                // takes branch 1 and returns the delivered value.
                this.label = 1
                result2 = suspend { service.register(first, second, third, fourth, fifth) }.startCoroutineUninterceptedOrReturn(this)
                if (result2 == intrinsics) {
                    return intrinsics
                }
            }
            1 -> {

            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return result2
    }
}
