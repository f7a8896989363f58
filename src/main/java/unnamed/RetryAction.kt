package unnamed

/** Run when the submit button returns from loading after a failed try: the vehicle flags are recomputed on the next submit. */
class RetryAction(val owner: AddAdaptiveBillBottomSheet, val kind: Int) : () -> Unit {
    override fun invoke() {
        owner.yakhchaldarValue = "0"; owner.compressorValue = "0"; owner.motorsikletbarValue = "0"; owner.kamarshekanValue = "0"
        owner.jamboValue = "0"; owner.buzhiValue = "0"; owner.savarikeshValue = "0"; owner.kafiValue = "0"
        owner.kafikeshoeeValue = "0"; owner.baghalDarValue = "0"; owner.tunkerValue = "0"; owner.bonkerValue = "0"
        owner.otaghdarValue = "0"; owner.mosaghafFeleziValue = "0"; owner.mosaghafChadorValue = "0"
    }
}
