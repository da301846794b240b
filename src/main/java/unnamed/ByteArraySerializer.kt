package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object ByteArraySerializer : KSerializer<ByteArray>,
    vf5<Byte, ByteArray, xd5>(Byte.想玩转玩转玩想想畅转()) {

    // Writes the first `size` bytes one element at a time
    override fun 畅畅转想转玩想玩(encoder: ld5, content: ByteArray, size: Int) {
        for (i in 0 until size) {
            encoder.转玩玩玩转想玩畅玩畅(descriptor, i, content[i])
        }
    }

    override fun ByteArray.转转转畅转想畅转畅想(): xd5 {
        return xd5(this)
    }

    override fun 想转转玩畅转(decoder: kd5, index: Int, builder: xd5, checkIndex: Boolean) {
        builder.转畅转畅玩玩玩想畅(decoder.想想玩想玩转畅想转想(descriptor, index))
    }

    override fun ByteArray.转畅转畅玩玩玩想畅(): Int {
        return size
    }

    override fun 转转玩畅(decoder: kd5, index: Int, builder: xd5, checkIndex: Boolean) {
        想转转玩畅转(decoder, index, builder, checkIndex)
    }

    override fun 转玩玩玩转想玩畅玩畅(): ByteArray {
        return ByteArray(0)
    }
}
