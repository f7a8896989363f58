package unnamed

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.scan

// Whether the list shows the result of the latest load.
enum class PresentationState { INITIAL, LOADING, PRESENTED }

// Reducer of load states into a PresentationState, starting from initial.
class LoadStateReducer(val initial: PresentationState) :
    suspend (PresentationState, CombinedLoadStates) -> PresentationState {
    override suspend fun invoke(state: PresentationState, loads: CombinedLoadStates) = when {
        loads.refresh is LoadState.Loading -> PresentationState.LOADING
        state == PresentationState.LOADING && loads.refresh is LoadState.NotLoading -> PresentationState.PRESENTED
        else -> state
    }
}

// The load states folded by fn.
class PresentationStateFlow(fn: LoadStateReducer, flow: Flow<CombinedLoadStates>) : Flow<PresentationState> by flow.scan(fn.initial, fn)
