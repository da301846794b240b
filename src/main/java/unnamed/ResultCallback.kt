package unnamed

/**
 * Result of a check or a choice, under the names its implementers use: success / failure
 * (unlock checks), a plain result, or a call with the value. Each is optional.
 */
interface ResultCallback<T> {
    fun onSuccess(result: T) {}

    fun onFail(result: T) {}

    fun onResult(result: T) {}

    fun call(result: T) {}
}
