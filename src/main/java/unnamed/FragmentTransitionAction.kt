/*
 * Runs one step of a fragment transition effect as a no-argument function, and the constructor
 * used decides which step. The constructor that takes the container before the payload sets mode
 * 0, which begins a delayed transition on the container. The other sets mode 1, which either seeks
 * the transition back to its start or ends it at once.
 */
package unnamed

import android.util.Log
import android.view.ViewGroup

class FragmentTransitionAction : () -> Unit {
    private val mode: Int
    private val effect: TransitionEffect
    private val container: ViewGroup?
    private val payload: Any?

    constructor(effect: TransitionEffect, container: ViewGroup?, payload: Any?) {
        this.mode = 0
        this.effect = effect
        this.container = container
        this.payload = payload
    }

    constructor(effect: TransitionEffect, payload: Any?, container: ViewGroup?) {
        this.mode = 1
        this.effect = effect
        this.payload = payload
        this.container = container
    }

    fun run() {
        when (mode) {
            // Mode 0 needs a non-null container; otherwise !! throws NullPointerException.
            0 -> effect.transitionImpl.beginDelayedTransition(container!!, payload)
            else -> {
                val operationList = effect.transitionInfos as Iterable<*>
                val transitionImpl = effect.transitionImpl
                // every operation is seeking: play the transition back to its start
                if (operationList.all { (it as TransitionEntry).operation.isSeeking }) {
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "Animating to start")
                    }
                    val controller = effect.controller!!
                    (controller as androidx.transition.TransitionSeekController).animateToStart(StartCallback(4, effect, container))
                } else {
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "Completing animating immediately")
                    }
                    val signal = androidx.core.os.CancellationSignal()
                    transitionImpl.setListenerForTransitionEnd(
                        (effect.transitionInfos[0] as TransitionEntry).operation.fragment,
                        payload!!,
                        signal,
                        EffectCallback(effect, 6)
                    )
                    // The signal is cancelled right after the end listener is registered, which is
                    // the path the log message calls completing immediately.
                    signal.cancel()
                }
            }
        }
    }

    override fun invoke() {
        when (mode) {
            // Both modes call run(), and run() branches on mode itself.
            0 -> run()
            else -> run()
        }
    }
}
