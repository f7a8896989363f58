/*
 * Holds one session: an id made from a random UUID, a state starting at INITIAL, and an empty item
 * list.
 */
package unnamed

import java.util.ArrayList
import java.util.UUID

class SessionInfo {
    val sessionId: SessionId = SessionIds.create(UUID.randomUUID().toString())
    var state: SessionState = DefaultState.INITIAL
    val items: ArrayList<Any?> = ArrayList()
}
