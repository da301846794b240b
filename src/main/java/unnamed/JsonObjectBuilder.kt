/*
 * Builds a JsonObject from a flat stream of elements that alternate key, value, key, value,
 * tracked by the expectingKey toggle. A key must be a primitive, whose content becomes the tag; an
 * object or array key throws InvalidKeyKindException.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

private class JsonObjectBuilder(json: Json, nodeConsumer: (JsonElementNode) -> Unit) : AbstractJsonTreeEncoder(json, nodeConsumer) {
    private lateinit var tag: String
    private var expectingKey = true

    override fun putElement(key: String, element: JsonElementNode) {
        if (expectingKey) {
            tag = when (element) {
                is JsonPrimitiveNode -> element.content
                is JsonObject -> throw InvalidKeyKindException(JsonPrimitiveSerializer.descriptor)
                is JsonArrayNode -> throw InvalidKeyKindException(JsonArraySerializer.descriptor)
            }
            expectingKey = false
        } else {
            // A repeated key overwrites the earlier value under the same tag.
            contentMap[tag] = element
            expectingKey = true
        }
    }

    override fun build(): JsonElementNode = JsonObject(contentMap)
}
