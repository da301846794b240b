package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class NonPropagatingCoroutine<in T>(parentContext: CoroutineContext, completion: Continuation<T>) : qa5<T>(parentContext, completion) {
    override fun 转玩转转畅玩想畅(exception: Throwable): Boolean = false
}
