package unnamed

// kind 1: the add-load sheet closed, so the loads list reloads.
class BottomSheetListener(val target: ContractorBillsFragment, val kind: Int) : SelectionCallback {
    override fun onSheetDismissed() {
        target.redress?.refresh()
    }
}
