/*
 * Defines a bills action that carries the current query for scrolling.
 */
package unnamed

data class ScrollEvent(val currentQuery: String) : BillsAction() {
    override fun toString(): String = "Scroll(currentQuery=$currentQuery)"
}
