package unnamed

/** Told when AddAdaptiveBillBottomSheet closes, whatever closed it. */
fun interface SheetDismissCallback {
    fun onSheetDismissed()
}
