/*
 * Declares a hook that turns a serialized function proto into an optional visitor-and-value pair,
 * with a companion default that declines every function.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer

interface FunctionDeserializer {
    /**
     * A null result means this deserializer produces nothing for the function, and callers must
     * handle that case.
     */
    fun deserialize(
        proto: ProtoBuf.Function,
        ownerFunction: Descriptor2,
        typeTable: NullableTypeTable,
        typeDeserializer: TypeDeserializer
    ): Pair<DescriptorData.Visitor<*>, Any>?

    companion object {
        /** 始终返回 null 的默认实现 */
        val noneDeserializer: FunctionDeserializer = object : FunctionDeserializer {
            override fun deserialize(
                proto: ProtoBuf.Function,
                ownerFunction: Descriptor2,
                typeTable: NullableTypeTable,
                typeDeserializer: TypeDeserializer
            ): Pair<DescriptorData.Visitor<*>, Any>? {
                return null
            }
        }
    }
}
