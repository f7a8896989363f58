package unnamed

import androidx.paging.CombinedLoadStates

// Keeps header (refresh state) and footer (append state) in step: ResultCallback kind 0.
class LoadStateBinder(kind: Int, header: LoadingStateAdapter, footer: LoadingStateAdapter) :
    (CombinedLoadStates) -> Unit by ResultCallback(kind, header, footer)
