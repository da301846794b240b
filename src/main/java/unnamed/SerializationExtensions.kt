package unnamed

import java.io.IOException

/**
 * Deserializes [bytes] to a value of type [T] using the serializer retrieved from reified type token.
 */
public inline fun <reified T> BinaryFormat.decodeFromBytes(bytes: ByteArray): T =
    decodeFromByteArray(serializersModule.serializer(), bytes)

/**
 * Serializes given [value] into a hex [String] using serializer retrieved from reified type token
 * and returns resulting string.
 */
public inline fun <reified T> BinaryFormat.encodeToHexString(value: T): String =
    encodeToHexStringWith(serializersModule.serializer(), value)


/**
 * Parses given [string] to a value of type [T] using a deserializer retrieved
 * from reified type token.
 */
public inline fun <reified T : Any> StringFormat.decodeFromString(string: String): T =
    decodeFromString(serializersModule.serializer(), string)
/**
 * Serializes given [value] to a string using a serializer retrieved from reified type parameter.
 */
@Throws(IOException::class)
public inline fun <reified T> StringFormat.encodeToString(value: T): String = encodeToString(serializersModule.serializer(), value)

public fun <T> BinaryFormat.decodeFromHexStringWith(
    deserializer: DeserializationStrategy<T>,
    hex: String
): T {
    return decodeFromByteArray(deserializer, HexConverter.decode(hex))
}


/**
 * Serializes given [value] into a hex [String] using [serializer]
 * and returns resulting string.
 */
public fun <T> BinaryFormat.encodeToHexStringWith(serializer: SerializationStrategy<T>, value: T): String {
    val array = encodeToByteArray(serializer, value)
    return HexConverter.encode(array, true)
}

public inline fun <reified T> BinaryFormat.decodeFromHexString(hex: String): T =
    decodeFromHexStringWith(serializersModule.serializer(), hex)


public inline fun <reified T> BinaryFormat.encodeToBytes(value: T): ByteArray =
    encodeToByteArray(serializersModule.serializer(), value)
