package unnamed

import kotlin.math.roundToInt

/** Rounding of computed shares. */
open class RoundingHelper {
    companion object {
        /** A percentage (0..100 as a float) rounded to a whole percent. */
        fun toPercent(value: Float): Int = value.roundToInt()
    }
}
