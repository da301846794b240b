/*
 * Stream-based JSON encoding and decoding for a Json instance. The reified variants look up a
 * serializer in the instance's serializers module and delegate to the explicit-serializer
 * versions. Those versions wrap the stream in a StreamWriter or StreamReader and run a streaming
 * encoder or decoder that starts in object mode.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.WriteMode
import kotlinx.serialization.serializer

@ExperimentalSerializationApi
public inline fun <reified T> Json.decodeFromStreamReified(stream: InputStream): T {
  return decodeFromStream(serializersModule.serializer(), stream)
}

@ExperimentalSerializationApi
@Throws(IOException::class)
public fun <T> Json.encodeToStream(serializer: SerializationStrategy<T>, value: T, stream: OutputStream) {
  val writer = StreamWriter(stream)
  // The writer is released in finally, so it is released even when encoding throws.
  try {
    // The array has one slot per WriteMode value, sized from the enum.
    StreamingJsonEncoder(writer, this, WriteMode.OBJ, arrayOfNulls<JsonEncoder>(WriteMode.values().size))
      .encodeSerializableValue(serializer, value)
  } finally {
    writer.release()
  }
}

@ExperimentalSerializationApi
@Throws(IOException::class)
public inline fun <reified T> Json.encodeToStreamReified(value: T, stream: OutputStream) {
  encodeToStream(this.serializersModule.serializer(), value, stream)
}

@ExperimentalSerializationApi
public fun <T> Json.decodeFromStream(deserializer: DeserializationStrategy<T>, stream: InputStream): T {
  val reader = StreamReader(stream)
  val result = StreamingJsonDecoder(this, WriteMode.OBJ, reader, deserializer.descriptor)
    .decodeSerializableValue(deserializer)
  // The whole stream must have been consumed by the single value
  reader.expectEof()
  return result
}
