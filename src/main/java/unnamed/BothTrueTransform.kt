package unnamed

// The combine transform of PairFlow: both true.
class BothTrueTransform : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(a: Boolean, b: Boolean) = a && b

    companion object {
        val INSTANCE = BothTrueTransform()
    }
}
