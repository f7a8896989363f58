package unnamed

import android.os.Build
import kotlinx.coroutines.flow.FlowCollector

// flow { } body of RegisterDeviceCoroutine: loading, then the device/register answer (401 on a bad token).
class RegisterDeviceBlock(
    val repository: BillsRepository, val mobile: String, val deviceToken: String, val count: Int, completion: Any?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(p1: FlowCollector<Any?>) {
        p1.emit(ApiLoading)
        p1.emit(safeCall { requestWallet(repository, count.toString(), mobile, Build.MODEL, deviceToken) })
    }
}
