package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.KVariance

/**
 * Represents a type parameter of a generic Kotlin class or function.
 */
@SinceKotlin("1.1")
public interface TypeParameter2 : Classifier {
    /**
     * The name of this type parameter, for example `"T"`.
     */
    public val name: String

    /**
     * The upper bounds of this type parameter.
     */
    public val upperBounds: List<UpperBound>

    /**
     * Variance of this type parameter.
     */
    public val variance: KVariance

    /**
     * `true` if this type parameter is reified
     */
    public val isReified: Boolean
}
