/*
 * Holds nullability and mutability flags used in type enhancement, plus optional nested flags
 * chosen per variance. qualifierFor selects among them, and the companion presets combine flags
 * with a DEFAULT or FORCE_FLEXIBILITY out qualifier.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeEnhancementFlags(
    val isMixedNullability: Boolean = true,
    val isMutable: Boolean = true,
    val isNotNullable: Boolean = false,
    private val isDefinitelyNotNull: Boolean = false,
    private val shouldWarnFlag: Boolean = false,
    private val outQualifier: TypeEnhancementFlags? = null,
    val allowEnhancement: Boolean = true,
    private val inQualifier: TypeEnhancementFlags? = outQualifier,
    private val invariantQualifier: TypeEnhancementFlags? = outQualifier,
    val forceFlexibility: Boolean = false,
) {
    // Picks the qualifier for the given variance; falls back to this instance when none is set.
    fun qualifierFor(effectiveVariance: Variance, preserveNotNull: Boolean): TypeEnhancementFlags {
        return when {
            // Variance switching applies only when preserveNotNull is false or isNotNullable is
            // false; e.g. NULLABLE with preserveNotNull true returns itself, but with false and
            // OUT_VARIANCE returns DEFAULT.
            !preserveNotNull || !isNotNullable -> when (effectiveVariance) {
                Variance.IN_VARIANCE -> inQualifier ?: this
                Variance.INVARIANT -> invariantQualifier ?: this
                else -> outQualifier ?: this
            }
            else -> this
        }
    }

    /**
     * Copies every field except that isMutable becomes true and forceFlexibility falls back to
     * false.
     */
    fun withDefinitelyNotNull() = 
        TypeEnhancementFlags(isMixedNullability = isMixedNullability, isMutable = true, isNotNullable = isNotNullable, isDefinitelyNotNull = isDefinitelyNotNull, shouldWarnFlag = shouldWarnFlag, outQualifier = outQualifier, allowEnhancement = allowEnhancement, inQualifier = inQualifier, invariantQualifier = invariantQualifier)

    companion object {
        @JvmField
        val DEFAULT = TypeEnhancementFlags()

        @JvmField
        val FORCE_FLEXIBILITY = TypeEnhancementFlags(forceFlexibility = true)

        @JvmField
        val FLEXIBLE = TypeEnhancementFlags(isMutable = true)

        @JvmField
        val MUTABLE = TypeEnhancementFlags(isMixedNullability = false, isMutable = false, outQualifier = DEFAULT)

        @JvmField
        val UNKNOWN_NULLABILITY =
            TypeEnhancementFlags(isMixedNullability = false, isMutable = false, outQualifier = FORCE_FLEXIBILITY, forceFlexibility = true)

        @JvmField
        val NOT_NULL_ONLY = TypeEnhancementFlags(isMixedNullability = false, isMutable = true, outQualifier = DEFAULT)

        @JvmField
        val NOT_NULL = TypeEnhancementFlags(isDefinitelyNotNull = true, outQualifier = DEFAULT)

        @JvmField
        val MUTABLE_NULLABLE =
            TypeEnhancementFlags(isDefinitelyNotNull = true, outQualifier = DEFAULT, allowEnhancement = false)

        @JvmField
        val NULLABLE = TypeEnhancementFlags(isMixedNullability = false, isMutable = false, isNotNullable = true, outQualifier = DEFAULT)
    }
}
