/*
 * Decodes a single JsonPrimitive as tree-decoder input by exposing it under one fixed tag,
 * "primitive".
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class JsonPrimitiveDecoder(json: Json, override val value: JsonPrimitive) :
    AbstractJsonTreeDecoder(json, value) {

    init {
        // The tag is pushed at construction so that the first decode call reads the primitive.
        pushTag("primitive")
    }

    override fun currentElement(tag: String): JsonElement {
        require(tag == "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return value
    }

    /**
     * Always reports index 0, since the input holds exactly one element.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
