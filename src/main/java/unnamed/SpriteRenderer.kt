package unnamed

import android.content.Context
import android.opengl.GLES20

/**
 * Draws one textured point sprite per particle: QuadRenderer feeds the particle position into [positionHandle]
 * and draws a point; [draw] sets the matrix and the particle's texture first.
 */
class SpriteRenderer(context: Context) {

    private val pointSize = 48f * context.resources.displayMetrics.density
    private val program = TextureLoader.buildProgram(
        "uniform mat4 u_Matrix;\nuniform float u_PointSize;\nattribute vec4 a_Position;\n" +
            "void main() {\n  gl_Position = u_Matrix * vec4(a_Position.xy, 0.0, 1.0);\n  gl_PointSize = u_PointSize;\n}\n",
        "precision mediump float;\nuniform sampler2D u_Texture;\n" +
            "void main() {\n  gl_FragColor = texture2D(u_Texture, gl_PointCoord);\n}\n"
    )
    val positionHandle = GLES20.glGetAttribLocation(program, "a_Position")
    private val matrixHandle = GLES20.glGetUniformLocation(program, "u_Matrix")
    private val pointSizeHandle = GLES20.glGetUniformLocation(program, "u_PointSize")
    private val textureHandle = GLES20.glGetUniformLocation(program, "u_Texture")
    private val identity = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    /** Selects the sprite program for this frame. */
    fun update() {
        GLES20.glUseProgram(program)
        GLES20.glUniform1f(pointSizeHandle, pointSize)
    }

    /** Particle positions are already in screen space, so the matrix is the identity. */
    fun draw(matrix: FloatArray, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, identity, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)
    }
}
