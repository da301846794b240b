/*
 * Builds and starts coroutines from suspend lambdas, with or without a receiver, using the
 * kotlin.coroutines intrinsics. createCoroutine wraps the intercepted coroutine in a
 * SafeContinuation that starts as COROUTINE_SUSPENDED, so the body runs only once the caller
 * resumes it with Unit, and a second resume throws. startCoroutine skips that wrapper and resumes
 * at once. Private inline helpers build a Continuation from a lambda, resume with a success or
 * failure Result, and let suspendCoroutine hand a SafeContinuation to a block before returning its
 * value or suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.SafeContinuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.internal.InlineOnly

@SinceKotlin("1.3")
public fun <T> (suspend () -> T).createCoroutine(
        completion: Continuation<T>
): Continuation<Unit> =
        SafeContinuation(createCoroutineUnintercepted(completion).intercepted(), COROUTINE_SUSPENDED)

@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).createCoroutine(
        receiver: R, completion: Continuation<T>
): Continuation<Unit> =
        SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)

@SinceKotlin("1.3")
public fun <T> (suspend () -> T).startCoroutine(
        completion: Continuation<T>
) {
    // intercepted() routes the first resume through the context's ContinuationInterceptor, such as
    // a dispatcher, if one is present, so the body starts under that interceptor rather than
    // straight on the calling frame.
    createCoroutineUnintercepted(completion).intercepted().resumeSuccess(Unit)
}

@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).startCoroutine(
        receiver: R, completion: Continuation<T>
) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeSuccess(Unit)
}

@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> createContinuation(
        context: CoroutineContext,
        crossinline resumeWith: (Result<T>) -> Unit
): Continuation<T> = object : Continuation<T> {
    override val context: CoroutineContext = context
    override fun resumeWith(result: Result<T>) = resumeWith(result)
}

@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> Continuation<T>.resumeWithException(
        exception: Throwable
) {
    resumeWith(Result.failure(exception))
}

@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> Continuation<T>.resumeSuccess(
        value: T
) {
    resumeWith(Result.success(value))
}

@InlineOnly
@SinceKotlin("1.3")
private inline suspend fun <T> suspendCoroutine(
        crossinline block: (Continuation<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { c: Continuation<T> ->
    val safe = SafeContinuation(c.intercepted())
    block(safe)
    // If the block already resumed safe, getOrThrow returns that value or throws its failure.
    // Otherwise it returns COROUTINE_SUSPENDED, so the caller suspends until a later resume.
    safe.getOrThrow()
}

// 占位实现，实际由编译器内建提供
@SinceKotlin("1.3")
@InlineOnly
public inline val intrinsicCoroutineContext: CoroutineContext
    get() {
        throw NotImplementedError("Implemented as intrinsic")
    }
