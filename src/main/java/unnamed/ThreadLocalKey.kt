/*
 * Context key for thread-local elements; as a data class, keys wrapping the same ThreadLocal
 * compare equal.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@PublishedApi
internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) :
    CoroutineContext.Key<ThreadLocalContextElement<*>>
