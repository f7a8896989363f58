package contractor.data.remote

// Result of every repository call; kinds: unnamed.SuccessResult, ApiError, ApiNetworkError, ApiLoading, ApiIdle.
abstract class ApiResult
