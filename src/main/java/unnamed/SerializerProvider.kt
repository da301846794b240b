/*
 * Supplies a serializer either as one fixed instance or from a function of the type-argument
 * serializers; callers pass those serializers to provide and get a serializer back.
 */
package unnamed

import kotlinx.serialization.KSerializer

internal sealed class SerializerProvider {
    abstract fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    class ConstantSerializerProvider(val serializer: KSerializer<*>) : SerializerProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer
        // Equality follows the wrapped serializer, so two constant providers for the same
        // serializer compare equal; the function variant keeps default identity equality.
        override fun equals(other: Any?) = other is ConstantSerializerProvider && other.serializer == this.serializer
        override fun hashCode(): Int = serializer.hashCode()
    }

    class FunctionSerializerProvider(val provider: (List<KSerializer<*>>) -> KSerializer<*>): SerializerProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = provider(typeArgumentsSerializers)
    }
}
