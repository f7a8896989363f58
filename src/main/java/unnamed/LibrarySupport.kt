/*
 * Small types the package's other code calls. They cover session ids, interfaces for suspend
 * functions in compiled form with the continuation last, wait and completion callbacks, flow
 * blocks and collectors, scroller and popup state, and fragment transition entries. Most of them
 * hold their constructor values or forward one call.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.datastore.core.DataStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransitionImpl
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.ui.viewModel.EditProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Small stand-ins for the library internals that the library code of this package calls.

// SessionInfo
interface SessionState
/**
 * Two session states, with no data.
 */
enum class DefaultState : SessionState { INITIAL, DEFAULT }
data class SessionId(val value: String)
/**
 * create only wraps the given string.
 */
object SessionIds { fun create(value: String) = SessionId(value) }

// Owners of suspend functions in compiled form (the continuation is the last argument).
interface StepProcessor { fun process(step: Int, value: Any?, continuation: Continuation<Any?>): Any? }
/**
 * The returned value is either a result or a suspension marker, and the continuation resumes the
 * caller later.
 */
interface ObjectRefOwner { fun execute(value: Any?, continuation: Continuation<Any?>): Any? }
interface IterableTransformationOwner { fun iterateIndexed(value: Any?, continuation: Continuation<Any?>): Any? }
interface ContinuationOwner { fun continueWith(value: Any?, continuation: Continuation<Any?>): Any? }
interface IndexedValueInterface<out T>

// Compiled form of OtpRepository.sendOtp as ResumingContinuation re-enters it: a resumed call hands back the stored result.
internal fun OtpRepository.sendOtp(phone: String?, continuation: ResumingContinuation): Any? =
    if (continuation.resumeState < 0) (continuation.result as Result<Any?>).getOrThrow()
    else suspend { sendOtp(phone!!) }.startCoroutineUninterceptedOrReturn(continuation)

// ResultHandler kinds 1-3, 19
class AwaitState(@Volatile var waiter: Any? = null)
/**
 * Waiter, CompletionSignal and Releasable are single-method callbacks, so they can be written as
 * lambdas.
 */
fun interface Waiter { fun resume(value: Any?) }
fun interface CompletionSignal { fun complete(value: Any?) }
fun interface Releasable { fun release() }
class JobFuture(val future: Future = Future()) {
    /**
     * setException completes the future exceptionally, so a later get() throws ExecutionException
     * wrapping the cause.
     */
    class Future : CompletableFuture<Any?>() { fun setException(cause: Throwable) = completeExceptionally(cause) }
}

// ResultCallback kinds 14 and else
class DelayedView(val view: View)
fun interface Dispatcher { fun dispatch(value: Any?) }

// ResultCollector kinds 1 and 2
fun interface SignalTarget { fun signal(value: Unit) }
interface CollectedItem
interface ContextHolder : FlowCollector<CollectedItem> { val context: CoroutineContext }
/**
 * Running the block emits its one item into the holder. The scope and completion are not read.
 */
class CoroutineBlock(val item: CollectedItem, val holder: ContextHolder, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = holder.emit(item)
}

// ScopedFlowLambda: runs the compiled transform (collector, value, continuation) for each latest value.
class ScopedBlock(val action: Function3<Any?, Any?, Any?, Any?>, val scope: FlowCollector<Any?>, val completion: Continuation<*>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // The current continuation is passed to action as its third argument. The action may
        // return the suspension marker to suspend, or any other value to return at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { action(scope, value, it) }
    }
}

// CollectWrapper: the onSubscription action (compiled as (collector, continuation)) runs once before the first value.
typealias TransformFunction = Function2<Any?, Any?, Any?>
class FlowEmitter(val transform: Function2<*, *, *>, val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    // False until the first emit.
    private var subscribed = false
    override suspend fun emit(value: Any?) {
        if (!subscribed) {
            subscribed = true
            // The action receives the downstream collector, so whatever it emits arrives before
            // the first upstream value.
            suspendCoroutineUninterceptedOrReturn<Any?> { (transform as Function2<Any?, Any?, Any?>)(collector, it) }
        }
        // Every value, the first included, is passed downstream unchanged.
        collector.emit(value)
    }
}

// PostValueCoroutine
interface ValueOwner {
    val holder: Holder
    val currentValue: Any?
    fun interface Holder { fun update(value: Any?) }
}

// FlowStateLambda: keeps the latest value read from the data store.
class DataStoreReference<T>(val dataStore: DataStore<T>, val action: Int) : FlowCollector<T> {
    var value: T? = null
    /**
     * Each emission overwrites the last one. value stays null until the first emission.
     */
    override suspend fun emit(value: T) { this.value = value }
}

// FetchResultCoroutine / LoadProfileCoroutine
class FetchResultBlock(val repository: BillsRepository, val mobile: String, val deviceToken: String, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    /**
     * Returns loadStatus's result for the stored mobile and deviceToken. The scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = repository.loadStatus(mobile, deviceToken)
}
class ProfileFetchBlock(val repository: ProfileRepository, val completion: Continuation<*>?) : suspend (FlowCollector<Any>) -> Unit {
    /**
     * Emits exactly one value, the loaded profile.
     */
    override suspend fun invoke(collector: FlowCollector<Any>) = collector.emit(repository.loadProfile())
}
class ProfileResultCollector(val viewModel: EditProfileViewModel, val kind: Int) : FlowCollector<Any> {
    /**
     * Every emission overwrites profileState. kind is not read.
     */
    override suspend fun emit(value: Any) { viewModel.profileState.value = value }
}

// ScrollHandler action 0 (recyclerview's FastScroller)
class FastScroller(val recyclerView: RecyclerView, val minViewSize: Int) {
    /**
     * The width and height are read from the RecyclerView on each access, so they track its
     * current size.
     */
    val viewWidth get() = recyclerView.width
    val viewHeight get() = recyclerView.height
    var verticalVisible = false
    var horizontalVisible = false
    var verticalThumbPosition = 0
    var verticalThumbLength = 0
    var horizontalThumbPosition = 0
    var horizontalThumbLength = 0
    private var current = 0
    val state get() = current
    /**
     * Invalidating the RecyclerView makes it redraw after the state changes.
     */
    fun setState(state: Int) { current = state; recyclerView.invalidate() }
}

// ViewClickListener kind 1: appcompat PopupMenu; menuPopup stands for its MenuPopupHelper.
class PopupMenuHelper(context: Context, anchor: View) : PopupMenu(context, anchor) {
    var listener: OnMenuItemClickListener? = null
        set(value) { field = value; setOnMenuItemClickListener(value) }
    val menuPopup = MenuPopupController(this, anchor)
    /**
     * Inflates R.menu.options into this popup's menu. It must run before the popup is shown for
     * items to appear.
     */
    fun setUp() = inflate(R.menu.options)
}
class MenuPopupController(private val menu: PopupMenu, val anchorView: View?) {
    private var showing = false
    /**
     * The showing flag is cleared when the popup is dismissed and set again by showPopup.
     */
    init { menu.setOnDismissListener { showing = false } }
    fun isShowing() = showing
    /**
     * The position and flag arguments are not read. The menu is shown at its anchor.
     */
    fun showPopup(x: Int, y: Int, useOffsets: Boolean, showTitle: Boolean) { showing = true; menu.show() }
}

// FragmentTransitionAction: fragment's TransitionEffect and TransitionInfo (fragment 1.7+, not in 1.6.2).
class TransitionEffect(val transitionImpl: FragmentTransitionImpl, val transitionInfos: List<TransitionEntry>, var controller: Any? = null)
class TransitionEntry(val operation: Operation) {
    class Operation(val fragment: Fragment, val isSeeking: Boolean, val complete: Runnable)
}
class StartCallback(val kind: Int, val effect: TransitionEffect, val container: ViewGroup?) : Runnable {
    /**
     * Runs an EffectCallback with the same effect and kind.
     */
    override fun run() = EffectCallback(effect, kind).run()
}
class EffectCallback(val effect: TransitionEffect, val kind: Int) : Runnable {
    /**
     * Runs each entry's complete Runnable in list order.
     */
    override fun run() = effect.transitionInfos.forEach { it.operation.complete.run() }
}
