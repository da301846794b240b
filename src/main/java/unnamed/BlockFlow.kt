/*
 * A flow whose collection just runs a stored block with the collector and the caller's
 * continuation.
 */
package unnamed

import kotlinx.coroutines.flow.AbstractFlow

/**
 * 功能：构造一个flow，该flow在收集时会执行给定的 [block]。
 */
class BlockFlow<T>(
    private val block: (ValueCollector<in T>, CoroutineContinuation<in UnitValue>) -> Any?
) : AbstractFlow<T>() {

    public override fun collectSafely(
        collector: ValueCollector<in T>,
        continuation: CoroutineContinuation<in UnitValue>
    ): Any? {
        val result = block(collector, continuation)
        // If the block suspends, the suspension marker is passed back so collection resumes later;
        // any other result is replaced by the unit value.
        if (result === CoroutineIntrinsics.coroutineSuspended()) {
            return result
        }
        return UnitValue.INSTANCE
    }
}
