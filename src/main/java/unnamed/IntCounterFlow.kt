package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

/**
 * 功能：保存一个 Int 值的共享流，可按增量更新
 */
class IntCounterFlow(initialValue: Int) :
    SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), ValueHolder2<Int> {
    init {
        转想玩畅想(initialValue)
    }

    override val value: Int get() = synchronized(this) { 想想玩想畅想想想玩() }

    fun addToValue(i: Int): Boolean = synchronized(this) {
        转想玩畅想(想想玩想畅想想想玩() + i)
    }
}
