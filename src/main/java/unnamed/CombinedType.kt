/*
 * Composes two type mappings, applying left then right. Annotation replacement and variance
 * approximation pass the left result into the right. Projection lookup tries left first and falls
 * back to right. Nullability and captured types hold if either side has them. The private
 * constructor forces use of create, which drops an error mapping instead of combining with it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

class CombinedType private constructor(private val left: TypeMapping, private val right: TypeMapping) :
    TypeMapping() {
    override fun isError(): Boolean {
        return false
    }

    override val isNullable: Boolean
        get() = left.isNullable || right.isNullable

    override fun replaceAnnotations(annotations: Annotations): Annotations {
        return right.replaceAnnotations(left.replaceAnnotations(annotations))
    }

    override fun approximateWithVariance(
        topLevelType: ClassifierHolder,
        position: Variance
    ): ClassifierHolder {
        return right.approximateWithVariance(
            left.approximateWithVariance(
                topLevelType,
                position
            ), position
        )
    }

    override fun hasCapturedTypes(): Boolean {
        return left.hasCapturedTypes() || right.hasCapturedTypes()
    }

    override fun getProjection(key: ClassifierHolder): ProjectionInfo? {
        return left.getProjection(key) ?: right.getProjection(key)
    }

    companion object {
        @JvmStatic
        @JvmName("create")
        fun create(first: TypeMapping, second: TypeMapping): TypeMapping {
            // If both are errors, the second is returned.
            return if (first.isError()) {
                second
            } else if (second.isError()) {
                first
            } else CombinedType(first, second)
        }
    }
}
