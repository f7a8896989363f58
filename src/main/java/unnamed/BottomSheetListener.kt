package unnamed

// kind 1: the add-load sheet closed, so the loads list reloads.
class BottomSheetListener(val target: ContractorBillsFragment, val kind: Int) : SheetDismissCallback {
    override fun onSheetDismissed() {
        target.cargoAdapter?.refresh()
    }
}
