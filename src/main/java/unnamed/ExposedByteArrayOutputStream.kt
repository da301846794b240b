/*
 * Exposes the stream's backing array without copying it; only the first size() bytes hold written
 * data.
 */
package unnamed

import java.io.ByteArrayOutputStream

/**
 * 包装 ByteArrayOutputStream 以暴露内部缓冲区。
 */
class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray get() = buf
}
