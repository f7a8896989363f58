/*
 * Two-argument function returning whether both values are equal by ==, so two nulls match.
 */
package unnamed

object EQUALS : (Any?, Any?) -> Boolean {
    override fun invoke(
        obj: Any?,
        p: Any?
    ): Boolean = obj == p
}
