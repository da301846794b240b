@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.LowPriorityInOverloadResolution

/**
 * @returns the given [value] cast to type [T].
 *
 * @throws ClassCastException If the [value] is not actually of the given type [T].
 */
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
@LowPriorityInOverloadResolution
public fun <T : Any> KClass<T>.cast(value: Any?): T {
    if (!isInstance(value)) {
        throw ClassCastException("Value cannot be cast to $qualifiedName")
    }

    @Suppress("UNCHECKED_CAST")
    return value as T
}

/**
 * @returns The [value] as type [T] if it really is of the given type, `null` otherwise.
 */
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
@LowPriorityInOverloadResolution
public fun <T : Any> KClass<T>.safeCast(value: Any?): T? =
    @Suppress("UNCHECKED_CAST")
    if (isInstance(value)) value as T else null
