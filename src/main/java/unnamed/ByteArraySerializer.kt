/*
 * Encodes a ByteArray one byte per element index, and decodes by appending each decoded byte to
 * the xd5 made by toBuilder; empty gives a zero-length array and collectionSize reports the
 * array's own size.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object ByteArraySerializer : KSerializer<ByteArray>,
    vf5<Byte, ByteArray, xd5>(Byte.serializer()) {

    // Writes the first `size` bytes one element at a time
    override fun writeContent(encoder: ld5, content: ByteArray, size: Int) {
        for (i in 0 until size) {
            // Indexes past content.size throw, so size must not exceed the array length.
            encoder.encodeByteElement(descriptor, i, content[i])
        }
    }

    override fun ByteArray.toBuilder(): xd5 {
        return xd5(this)
    }

    override fun readElement(decoder: kd5, index: Int, builder: xd5, checkIndex: Boolean) {
        builder.append(decoder.decodeByteElement(descriptor, index))
    }

    override fun ByteArray.collectionSize(): Int {
        return size
    }

    /**
     * Delegates to readElement, so both paths append bytes the same way.
     */
    override fun 转转玩畅(decoder: kd5, index: Int, builder: xd5, checkIndex: Boolean) {
        readElement(decoder, index, builder, checkIndex)
    }

    override fun empty(): ByteArray {
        return ByteArray(0)
    }
}
