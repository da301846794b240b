/*
 * Generic contract: produceTo takes a DeferredValue<R> and a suspending block that maps a Q to an
 * R.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

interface Producer<Q> {
    @InternalCoroutinesApi
    fun <R> produceTo(curContext: DeferredValue<R>, block: suspend (Q) -> R)
}
