package unnamed

/**
 * 返回 [continuation] 对应的 `Continuation<T>`。
 */
fun <T> asTypedContinuation(continuation: Continuation<in T>): Continuation<T> =
    typedContinuationOf(continuation)
