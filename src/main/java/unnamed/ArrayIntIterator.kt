/*
 * Iterates an IntArray as primitive ints; reading past the end undoes the index step and throws
 * NoSuchElementException instead.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

class ArrayIntIterator(val array: IntArray) : IntIterator() {
    var index = 0
    override fun hasNext() = index < array.size
    override fun nextInt() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }
}
