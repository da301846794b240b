/*
 * Describes arrays as list-like elements under the serial name kotlin.Array.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ArrayDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    override val serialName: String
        get() = "kotlin.Array"
}
