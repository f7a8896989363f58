package unnamed

// Target of the scroll-to-top collector (ResultCollector kind 8).
interface ScrollToTopTarget {
    val binding: BillsBinding
}
