/*
 * Suspends while collecting each value of the repository's data store flow into a new
 * DataStoreReference.
 */
package unnamed

class FlowStateLambda(val repository: AuthRepository) {
    suspend operator fun invoke() {
        val dataStore = repository.dataStore
        val dataRef = DataStoreReference(dataStore, 1)
        dataStore.data.collect(dataRef)
    }
}
