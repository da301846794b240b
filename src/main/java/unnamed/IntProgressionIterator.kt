/*
 * Iterates unsigned values from first toward last by a signed step, and includes last. Iteration
 * ends when the current value equals last. A direction that points away from last, such as first
 * 5, last 2, step 1, yields nothing.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.SinceKotlin

/** 按步长迭代无符号整数区间的迭代器。 */
@SinceKotlin("1.3")
class IntProgressionIterator internal constructor(first: UInt, last: UInt, step: Int) : Iterator<UInt> {
    private val finalElement: UInt = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private val step: Int = step
    private var next: UInt = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): UInt = nextInt()

    /** 返回当前迭代的整数值。 */
    fun nextInt(): UInt {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            // The step is added as UInt, so a step of -2 becomes 0xFFFFFFFE and the addition wraps
            // around to subtracting 2.
            next += step.toUInt()
        }
        return value
    }
}
