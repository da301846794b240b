/*
 * Holds one vertex of three floats in a VertexBuffer, updates it from a particle or a size, and
 * draws it with GLES20.
 */
package unnamed

import android.opengl.GLES20

class QuadRenderer {
    private val vertexCount = 3
    private val componentCount = 3
    private val stride = vertexCount * 4 /* 4: FLOAT_SIZE */
    private val t = FloatArray(vertexCount)
    private val vertexBuffer = VertexBuffer(t)

    fun setPosition(p: Particle2) {
        t[0] = p.x
        t[1] = p.y
        // The third component is fixed at -1 in both setters; only componentCount floats from
        // index 0 are copied.
        t[2] = -1f
        vertexBuffer.setData(t, 0, componentCount)
    }

    fun draw() {
        GLES20.glDrawArrays(0, 0, 1)
    }

    fun upload(r: SpriteRenderer) {
        vertexBuffer.setAttribPointer(0, r.positionHandle, vertexCount, stride)
    }

    fun setSize(size: Geometry.Vec2) {
        t[0] = size.x
        t[1] = size.y
        t[2] = -1f
        vertexBuffer.setData(t, 0, componentCount)
    }
}
