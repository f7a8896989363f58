/*
 * Suspending predicate that is true only when count exceeds zero, so zero and negatives give
 * false.
 */
package unnamed

class PositiveCountLambda {
    suspend operator fun invoke(count: Int): Boolean {
        return count > 0
    }
}
