/*
 * Models an inclusive character range with step 1, whose start and end are read from the
 * progression's first and last values.
 */
package unnamed

/**
 *一个特化版本的 [ClosedRange] 用于 [Char] 类型。
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    public override val start: Char get() = first
    public override val endInclusive: Char get() = last

    public override fun contains(value: Char): Boolean = first <= value && value <= last

    public override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges compare equal whatever their bounds, so 'b'..'a' equals 'z'..'y'.
     */
    public override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * Empty ranges all hash to -1, which keeps hashCode consistent with equals.
     */
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    public override fun toString(): String = "$first..$last"

    public companion object {
        /** 空区间, 不包含任何元素。 */
        public val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
