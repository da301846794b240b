package unnamed

/**
 * Result callback: success value of type S, failure value of type F. Callers report failure through [onFailure];
 * implementers override it or one of the names it passes on to (onFailed, onFail, onError).
 */
interface AdListener4<S, F> {
    fun onSuccess(result: S)

    fun onFailure(result: F) = onFailed(result)

    fun onFailed(result: F) = onFail(result)

    fun onFail(result: F) = onError(result)

    fun onError(result: F) {}
}
