/*
 * Implements a closed range of doubles with explicit `start` and `endInclusive` bounds. Every
 * ordering check funnels through `isOrdered`, which is a plain `<=` comparison. Equality and
 * hashing treat all empty ranges as one value.
 */
package unnamed

public class DoubleRange(start: Double, endInclusive: Double) : ClosedFloatingPointRange<Double> {
    override val start: Double = start
    override val endInclusive: Double = endInclusive

    override fun contains(value: Double): Boolean = containsDouble(value)

    override fun equals(other: Any?): Boolean {
        if (other is DoubleRange) {
            // Any two empty ranges compare equal whatever their bounds, e.g. 5.0..1.0 equals
            // 3.0..2.0.
            if (isEmpty() && other.isEmpty()) return true
            return start == other.start && endInclusive == other.endInclusive
        }
        return false
    }

    /**
     * Empty ranges all hash to -1, which keeps this consistent with `equals`.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    /**
     * A NaN bound makes `<=` false, so such a range counts as empty.
     */
    override fun isEmpty(): Boolean = !lessThanOrEquals(start, endInclusive)

    override fun toString(): String = "$start..$endInclusive"

    public fun containsDouble(d: Double): Boolean = d >= start && d <= endInclusive
    public fun isOrdered(d: Double, v: Double): Boolean = d <= v
    override fun lessThanOrEquals(a: Double, b: Double): Boolean = isOrdered(a, b)
}
