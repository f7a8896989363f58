package unnamed

// Target of the scroll-to-top collector (ResultHandler2 kind 8).
interface ActivationFragment {
    val binding: BillsBinding
}
