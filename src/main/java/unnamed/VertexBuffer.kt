package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Vertex data in native memory, handed to a shader attribute. */
class VertexBuffer(data: FloatArray) {
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(data.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(data)

    fun setData(data: FloatArray, offset: Int, count: Int) {
        buffer.position(offset)
        buffer.put(data, 0, count)
        buffer.position(0)
    }

    fun setAttribPointer(dataOffset: Int, attributeLocation: Int, componentCount: Int, stride: Int) {
        buffer.position(dataOffset)
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, buffer)
        GLES20.glEnableVertexAttribArray(attributeLocation)
        buffer.position(0)
    }
}
