package unnamed

typealias PagingLoadStates = androidx.paging.CombinedLoadStates
