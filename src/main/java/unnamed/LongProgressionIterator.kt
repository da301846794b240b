/*
 * Iterates unsigned longs from first toward last by a signed step, ending after it yields last.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
internal class LongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement = last
    private var hasNext = if (step > 0) first <= last else first >= last
    /**
     * A negative step becomes a wrapped ULong, so adding it subtracts: step -2 takes 10 to 8.
     */
    private val step = step.toULong()
    private var next = if (hasNext) first else finalElement
    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
