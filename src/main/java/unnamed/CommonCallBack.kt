package unnamed

/**
 * Result of a request: the parsed answer of type [S], or a failure described by [F].
 */
interface CommonCallBack<S, F> {
    fun onSuccess(result: S)

    fun onFail(error: F)
}
