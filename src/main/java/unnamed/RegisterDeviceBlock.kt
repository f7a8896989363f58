package unnamed

import android.os.Build
import kotlinx.coroutines.flow.FlowCollector

// flow { } body of RegisterDeviceCoroutine: loading, then the device/register answer (401 on a bad token).
class RegisterDeviceBlock(
    val repository: BillsRepository, val mobile: String, val deviceToken: String, val code: Int, completion: Any?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(ApiLoading)
        collector.emit(safeCall { registerDevice(repository, code.toString(), mobile, Build.MODEL, deviceToken) })
    }
}
