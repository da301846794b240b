/*
 * A closed Float range that includes both bounds. It is empty when start exceeds endInclusive, or
 * when a bound is NaN, because every comparison with NaN fails.
 */
package unnamed

/** A closed range of values of type `Float`. */
public class FloatClosedRange @PublishedApi internal constructor(
    override val start: Float,
    override val endInclusive: Float
) : FloatingPointRange<Float> {
    public override operator fun contains(value: Float): Boolean = value >= start && value <= endInclusive

    public override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun lessThanOrEqual(a: Float, b: Float): Boolean {
        return a <= b
    }

    /**
     * All empty ranges are equal, so 2..1 equals 5..0. Non-empty ranges are equal only when both
     * bounds match.
     */
    public override fun equals(other: Any?): Boolean {
        return other is FloatClosedRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    /**
     * Empty ranges all hash to -1, which agrees with equals treating them as one value.
     */
    public override fun hashCode(): Int {
        return    if (isEmpty()) -1
        else 31 * start.hashCode() + endInclusive.hashCode()
    }

    public override fun toString(): String = "$start..$endInclusive"
}
