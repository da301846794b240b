package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.1")
public operator fun Float.rangeTo(other: Float): FloatingPointRange<Float> = FloatRange(this, other)

/** Creates a range from this [Double] value to the specified [other] value. */
@SinceKotlin("1.1")
public operator fun Double.rangeTo(other: Double): FloatingPointRange<Double> = DoubleRange(this, other)

public fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}

// Null-safe membership check for ranges that are also iterable.
@SinceKotlin("1.3")
@Suppress("NOTHING_TO_INLINE")
private inline operator fun <T : Comparable<T>, R> R.contains(element: T?): Boolean
        where R : Iterable<T>, R : BoundedRange<T> = element != null && contains(element)

/**
 * Creates a range from this value to the specified [that] value.
 */
public operator fun <T : Comparable<T>> T.rangeTo(that: T): BoundedRange<T> =
    ComparableRange(this, that)
