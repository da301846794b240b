package unnamed

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@PublishedApi
internal class InlineSerialDescriptor(
    name: String,
    generatedSerializer: GeneratedSerializer<*>
) : PluginGeneratedSerialDescriptor(name, generatedSerializer, 1) {

    override val isInline: Boolean
        get() = true

    // Inline descriptors are compared only with other inline descriptors: by serial name,
    // type parameters and the serial names and kinds of their elements (element names are not compared).
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!other.isInline) return false
        // This also compares all type parameters
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }

        return true
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }


}
