package unnamed

/** Run when the submit button returns from loading after a failed try: the vehicle flags are recomputed on the next submit. */
class RetryAction(val owner: AddAdaptiveBillBottomSheet, val kind: Int) : () -> Unit {
    override fun invoke() {
        owner.vanetValue = "0"; owner.kamyoonetValue = "0"; owner.khavarValue = "0"; owner.nohsadValue = "0"
        owner.takValue = "0"; owner.joftValue = "0"; owner.tereilyValue = "0"; owner.yakhchaldarValue = "0"
        owner.compressValue = "0"; owner.motorsikletValue = "0"; owner.kamarshekanValue = "0"; owner.jamboValue = "0"
        owner.buzhiValue = "0"; owner.savarikeshValue = "0"; owner.kafiValue = "0"
    }
}
