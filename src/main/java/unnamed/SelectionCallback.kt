package unnamed

/** Told when AddAdaptiveBillBottomSheet closes, whatever closed it. */
fun interface SelectionCallback {
    fun onSheetDismissed()
}
