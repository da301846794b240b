/*
 * Serializes DoubleArray through ArraySerializerBase. Decoding appends each decoded element to a
 * DoubleArrayBuilder created from the array, and encoding writes the first size elements by index.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer

@PublishedApi
internal object DoubleArraySerializer : ArraySerializerBase<Double, DoubleArray, DoubleArrayBuilder>(Double.serializer()),
    KSerializer<DoubleArray> {
    override fun empty(): DoubleArray = DoubleArray(0)
    override fun readElement(decoder: Decoder2, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }

    override fun DoubleArray.sizeOfArray(): Int = size
    override fun DoubleArray.builderOf(): DoubleArrayBuilder = DoubleArrayBuilder(this)
    override fun encodeDoubles(encoder: Encoder2, content: DoubleArray, size: Int) {
        var i = 0
        // Arguments are evaluated left to right, so i is read before content[i++] advances it. The
        // index and the value always refer to the same element; for i = 0 it sends index 0 with
        // content[0].
        while (i < size) encoder.encodeDoubleElement(descriptor, i, content[i++])
    }
}
