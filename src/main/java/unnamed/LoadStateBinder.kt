package unnamed

import androidx.paging.CombinedLoadStates

// Keeps header (refresh state) and footer (append state) in step: ResultCallback kind 0.
class LoadStateBinder(kind: Int, header: LoadStateHolder, footer: LoadStateHolder) :
    (CombinedLoadStates) -> Unit by ResultCallback(kind, header, footer)
