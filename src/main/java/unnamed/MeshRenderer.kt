package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** The full-screen quad the background is drawn on (x, y, u, v per corner), fed to a ShaderRenderer's program. */
class MeshRenderer {

    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
        position(0)
    }
    private var shader: ShaderRenderer? = null

    fun attachShader(shader: ShaderRenderer) {
        this.shader = shader
    }

    fun setBackground(shader: ShaderRenderer) = attachShader(shader)

    fun prepare() {
        val s = shader ?: return
        vertices.position(0)
        GLES20.glVertexAttribPointer(s.positionHandle, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(s.positionHandle)
        vertices.position(2)
        GLES20.glVertexAttribPointer(s.texCoordHandle, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(s.texCoordHandle)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    fun draw() = prepare()
}
