package unnamed

import android.util.Log
import android.view.ViewGroup

/**
 * Both constructors take the same types. The argument order alone selects mode 0 or 1.
 */
class FragmentTransitionAction : () -> Unit {
    private val mode: Int
    private val effect: androidx.fragment.app.g
    private val container: ViewGroup?
    private val payload: Any?

    constructor(effect: androidx.fragment.app.g, container: ViewGroup?, payload: Any?) {
        this.mode = 0
        this.effect = effect
        this.container = container
        this.payload = payload
    }

    constructor(effect: androidx.fragment.app.g, payload: Any?, container: ViewGroup?) {
        this.mode = 1
        this.effect = effect
        this.payload = payload
        this.container = container
    }

    fun run() {
        when (mode) {
            0 -> effect.f.beginDelayedTransition(container, payload)
            else -> {
                val operationList = effect.c as Iterable<*>
                val transitionImpl = effect.f
                // every operation is seeking: play the transition back to its start
                if (operationList.all { (it as TransitionEntry).operation.isSeeking }) {
                    // Level 2 is Log.VERBOSE.
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "Animating to start")
                    }
                    // Throws if no controller is set.
                    val controller = effect.q!!
                    transitionImpl.animateToStart(StartCallback(4, effect, container), controller)
                } else {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "Completing animating immediately")
                    }
                    // The signal is cancelled straight after the end listener is registered. This
                    // completes the transition at once instead of animating it.
                    val signal = CancelSignal(0)
                    transitionImpl.setListenerForTransitionEnd(
                        (effect.c[0] as TransitionEntry).operation.fragment,
                        payload,
                        signal,
                        EffectCallback(effect, 6)
                    )
                    signal.cancel()
                }
            }
        }
    }

    /**
     * Both modes go through run, which branches on mode itself.
     */
    override fun invoke() {
        when (mode) {
            0 -> run()
            else -> run()
        }
    }
}
