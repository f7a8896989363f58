package unnamed

// The load-state source of the loads list (CollectFlowCoroutine reads its eventFlow).
typealias RequestContext = Redress
