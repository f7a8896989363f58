package unnamed

// A header/footer whose load state is set with update().
typealias LoadStateHolder = LoadingStateAdapter
