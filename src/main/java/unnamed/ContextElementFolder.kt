package unnamed

import kotlin.coroutines.CoroutineContext

// Counts ThreadContextElement elements while folding a context; a start count of 0 yields the element itself
object ContextElementFolder : (Any?, CoroutineContext.Element) -> Any? {
    override operator fun invoke(acc: Any?, element: CoroutineContext.Element): Any? {
        if (element is kotlinx.coroutines.ThreadContextElement<*>) {
            // A non-Int accumulator, such as a previously returned element, counts as 1, so a
            // second match yields 2.
            val count = acc as? Int ?: 1
            return if (count == 0) element else count + 1
        }

        return acc
    }
}
