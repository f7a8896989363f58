package unnamed

import contractor.data.model.KeyValuePair
import kotlin.jvm.internal.Ref

/** Fills the packing (load unit) picker from Room: key = code (packingid), value = name. */
class LoadUnitObserver(val loadUnitsRef: Ref.ObjectRef<Any?>, val owner: AddAdaptiveBillBottomSheet) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        loadUnitsRef.element = value
        val units = (value as List<*>).map { it as LoadUnit }
        owner.binding?.spinnerLoadUnit?.setData(units.map { KeyValuePair(it.code, it.name, "", 0, false) })
    }
}
