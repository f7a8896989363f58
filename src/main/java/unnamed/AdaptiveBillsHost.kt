package unnamed

// The screen that owns the bills view model (getBillsViewModel()).
typealias AdaptiveBillsHost = ContractorBillsFragment
