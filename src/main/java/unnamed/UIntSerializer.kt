/*
 * Stores a UInt as an inline value over an Int descriptor named "kotlin.UInt". Serializing
 * reinterprets the bits with toInt, and deserializing reads an int and converts it with toUInt.
 * For example, 4294967295u is written as -1, and -1 is read back as 4294967295u, so the round trip
 * is exact.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for UInt.
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@PublishedApi
internal object UIntSerializer : KSerializer<UInt> {
    /**
     * This one descriptor is passed to both encodeInline and decodeInline, so the format sees the
     * same inline type in each direction.
     */
    override val descriptor: SerialDescriptor = SerialDescriptorFactory.createDescriptor(
        "kotlin.UInt",
        BuiltinSerializers.serializerOf(Int)
    )

    override fun deserialize(decoder: Decoder): UInt {
        return decodeInt(
            decoder = decoder
        )
    }

    override fun serialize(encoder: Encoder, value: UInt) {
        encodeInt(
            encoder = encoder,
            value = value.toInt()
        )
    }

    fun decodeInt(decoder: Decoder): UInt {
        return decoder.decodeInline(
            descriptor = descriptor
        ).decodeInt().toUInt()
    }

    fun encodeInt(encoder: Encoder, value: Int) {
        encoder.encodeInline(
            descriptor = descriptor
        ).encodeInt(
            value = value
        )
    }
}
