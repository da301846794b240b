/*
 * A coroutine that treats a ChildCancelledException raised by a child as handled, and passes every
 * other cause to handleCancel.
 */
package unnamed

import kotlinx.coroutines.flow.internal.ChildCancelledException

import kotlin.coroutines.CoroutineContext

/**
 * ChildCancelledException是子协程被取消抛出的异常，需要被忽略
 */
class ChildCancelSafeFlow<T>(
    context: CoroutineContext,
    k: Continuation<T>
) : AbstractCoroutine<T>(context, k) {
    override fun childCancelled(cause: Throwable): Boolean {
        return when (cause) {
            is ChildCancelledException -> true
            else -> handleCancel(cause)
        }
    }
}
