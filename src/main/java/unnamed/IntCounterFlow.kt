/*
 * A shared flow that replays only its latest Int, with reads and increments done under the
 * instance lock.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

/**
 * 功能：保存一个 Int 值的共享流，可按增量更新
 */
class IntCounterFlow(initialValue: Int) :
    SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), ValueHolder2<Int> {
    init {
        tryEmit(initialValue)
    }

    override val value: Int get() = synchronized(this) { lastReplayedLocked }

    /**
     * Reading and emitting inside one lock keeps concurrent increments from losing updates.
     */
    fun addToValue(i: Int): Boolean = synchronized(this) {
        tryEmit(lastReplayedLocked + i)
    }
}
