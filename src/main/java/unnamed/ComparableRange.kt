package unnamed

/**
 * A range of values.
 *
 * @param T the type of endpoint for the range. Must be [Comparable].
 * @property start The minimum value in the range.
 * @property endInclusive The maximum value in the range.
 */
public open class ComparableRange<T : Comparable<T>>(override val start: T, override val endInclusive: T): ClosedRange<T> {

    override fun equals(other: Any?): Boolean {
        return other is ComparableRange<*> && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String = "$start..$endInclusive"
}
