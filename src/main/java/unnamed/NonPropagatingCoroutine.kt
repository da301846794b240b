/*
 * Passes the parent context and completion to qa5 and answers false to every childCancelled call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class NonPropagatingCoroutine<in T>(parentContext: CoroutineContext, completion: Continuation<T>) : qa5<T>(parentContext, completion) {
    override fun childCancelled(exception: Throwable): Boolean = false
}
