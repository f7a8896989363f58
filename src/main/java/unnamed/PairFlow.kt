/*
 * Emits fn over both flows' latest values once each has emitted.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class PairFlow(a: Flow<Boolean>, b: Flow<Boolean>, fn: BothTrueTransform) : Flow<Boolean> by combine(a, b, fn)
