package unnamed

/** Result callback: success value of type S, failure value of type F. */
interface AdListener4<S, F> {
    fun onSuccess(result: S)
    fun onFailure(result: F)
}
