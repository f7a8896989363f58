package contractor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ArrayIntIterator
import unnamed.BoundedObjectPool

/** BoundedObjectPool and ArrayIntIterator keep their rules where they can break. */
class LibraryTest : AppTest() {

    @Test fun boundedObjectPoolModes() {
        val a = Any()
        val b = Any()
        for (mode in 0..1) {
            val pool = BoundedObjectPool(2, mode)
            assertNull(pool.acquire())
            assertTrue(pool.release(a) && pool.release(b))
            assertFalse(pool.release(Any())) // full: refused
            assertSame(b, pool.acquire()) // the last released comes back first
            assertSame(a, pool.acquire())
            assertNull(pool.acquire())
        }
        val fast = BoundedObjectPool(2, 0)
        assertTrue(fast.release(a) && fast.release(a)) // mode 0 does not check
        val safe = BoundedObjectPool(2, 1)
        safe.release(a)
        assertThrows(IllegalStateException::class.java) { safe.release(a) }
    }

    @Test fun arrayIntIteratorWalksItsArray() {
        val it = ArrayIntIterator(intArrayOf(4, 5))
        assertEquals(listOf(4, 5), it.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { it.nextInt() }
        assertEquals(2, it.index) // a failed call keeps the position
    }
}
