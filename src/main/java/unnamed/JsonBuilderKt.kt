/*
 * Builds Json instances from a base instance plus a builder lambda, and converts values to and
 * from JsonElement trees with serializers looked up by reified type.
 */
package unnamed

private const val indent = "    "

private const val typeKey = "type"

/**
 * Creates a [Json] instance based on [from] and configured by [builderAction].
 */
public fun buildJson(from: Json = Json.Default, builderAction: JsonBuilder.() -> Unit): Json {
    val builder = JsonBuilder(from)
    builder.builderAction()
    // The lambda must run before buildConfiguration so that its settings end up in the
    // configuration.
    val conf = builder.buildConfiguration()
    return JsonImpl(conf, builder.serializersModule)
}

public inline fun <reified T> Json.encodeToJson(value: T): JsonElement{
    // The serializer for T is resolved through this instance's serializersModule.
    val serializer = serializersModule.serializer<T>()
    return this.encodeToJsonElement(serializer, value)
}

public inline fun <reified T> Json.decodeFromJson(json: JsonElement): T{
    val serializer = serializersModule.serializer<T>()
    return this.decodeFromJsonElement(serializer, json)
}
