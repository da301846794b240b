/*
 * Finds the last value a stepped progression really reaches, with matching Int and Long forms.
 * adjustEndForStep moves end back toward start by a leftover that lastElement computes from the
 * two values' remainders modulo step. A zero step throws. When start is not before end in the
 * step's direction, end is returned unchanged.
 */
package unnamed

object ProgressionUtils {
    private fun lastElement(first: Int, last: Int, step: Int): Int {
        val firstRem = UnsignedMath.uintRemainder(first, step)
        val lastRem = UnsignedMath.uintRemainder(last, step)

        val diff = UIntValue.wrap(firstRem - lastRem)
        // When the first remainder is the smaller one, step is added so the result stays between 0
        // and step. For example, remainders 0 and 1 with step 3 give 2.
        return if (UnsignedMath.uintCompare(firstRem, lastRem) >= 0) diff else UIntValue.wrap(diff + step)
    }

    @JvmStatic
    @PublishedApi
    @SinceKotlin("1.3")
    internal fun adjustEndForStep(start: Int, end: Int, step: Int): Int {
        if (step > 0) {
            if (UnsignedMath.uintCompare(start, end) < 0) {
                // For example, start 1, end 9 and step 3 give 9 minus 2, which is 7, the last of
                // 1, 4, 7.
                return UIntValue.wrap(end - lastElement(end, start, UIntValue.wrap(step)))
            }
        } else if (step < 0) {
            if (UnsignedMath.uintCompare(start, end) > 0) {
                // In the mirror case, start 10, end 1 and step -3 give a leftover of 0, so the end
                // stays 1.
                return UIntValue.wrap(end + lastElement(start, end, UIntValue.wrap(-step)))
            }
        } else throw IllegalArgumentException("Step is zero.")
        return end
    }

    private fun lastElement(first: Long, last: Long, step: Long): Long {
        val firstRem = UnsignedMath.ulongRemainder(first, step)
        val lastRem = UnsignedMath.ulongRemainder(last, step)

        val diff = ULongValue.wrap(firstRem - lastRem)
        return if (UnsignedMath.ulongCompare(firstRem, lastRem) >= 0) diff else ULongValue.wrap(diff + step)
    }

    @JvmStatic
    @PublishedApi
    @SinceKotlin("1.3")
    internal fun adjustEndForStep(start: Long, end: Long, step: Long): Long {
        if (step > 0L) {
            if (UnsignedMath.ulongCompare(start, end) < 0) {
                return ULongValue.wrap(end - lastElement(end, start, ULongValue.wrap(step)))
            }
        } else if (step < 0L) {
            if (UnsignedMath.ulongCompare(start, end) > 0) {
                return ULongValue.wrap(end + lastElement(start, end, ULongValue.wrap(-step)))
            }
        } else throw IllegalArgumentException("Step is zero.")
        return end
    }
}
