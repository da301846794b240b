package unnamed

class IntRange2(start: Int, endInclusive: Int) : IntStepProgression(start, endInclusive, 1), ClosedValueRange<Int> {
    override val start: Int get() = first
    override val endInclusive: Int get() = last

    /**
     * Checks if the specified [value] belongs to this range.
     */
    override operator fun contains(value: Int): Boolean = containsInt(value)

    override fun equals(other: Any?): Boolean = other is IntRange2 && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    /**
     * Checks if the range contains the specified [value].
     *
     * This method performs the same check as the [contains] method.
     */
    infix fun containsInt(value: Int): Boolean = first <= value && value <= last

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange2 = IntRange2(1, 0)
    }
}
