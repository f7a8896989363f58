package unnamed

import android.window.BackEvent

/**
 * Provides access to Android [BackEvent] fields.
 *
 * Creates [BackEvent] instances and reads the properties used by
 * predictive back handling.
 */
object BackEventAccessor {
    /**
     * Create a new BackEvent.
     *
     * @param touchX touch X coordinate
     * @param touchY touch Y coordinate
     * @param progress gesture progress
     * @param swipeEdge edge from which swipe started
     */
    fun newBackEvent(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent {
        // android.window.BackEvent exists only from API level 34, so calls that reach this need an
        // SDK level check first.
        return BackEvent(touchX, touchY, progress, swipeEdge)
    }

    /**
     * Get gesture progress of the back event.
     */
    fun getProgress(event: BackEvent): Float = event.progress

    /**
     * Return which edge the back gesture started from.
     */
    fun getSwipeEdge(event: BackEvent): Int = event.swipeEdge

    /**
     * Return the touch X coordinate of the back event.
     */
    fun getTouchX(event: BackEvent): Float = event.touchX

    /**
     * Return the touch Y coordinate of the back event.
     */
    fun getTouchY(event: BackEvent): Float = event.touchY
}
