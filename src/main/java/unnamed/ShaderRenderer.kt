package unnamed

import android.content.Context
import android.opengl.GLES20

/**
 * The textured full-screen background program: [render]/[draw] binds the program and the background texture;
 * MeshRenderer then feeds the quad into [positionHandle]/[texCoordHandle] and draws it.
 */
class ShaderRenderer(context: Context) {

    private val program = TextureLoader.buildProgram(
        "attribute vec4 a_Position;\nattribute vec2 a_TexCoord;\nvarying vec2 v_TexCoord;\n" +
            "void main() {\n  v_TexCoord = a_TexCoord;\n  gl_Position = a_Position;\n}\n",
        "precision mediump float;\nuniform sampler2D u_Texture;\nvarying vec2 v_TexCoord;\n" +
            "void main() {\n  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n}\n"
    )
    val positionHandle = GLES20.glGetAttribLocation(program, "a_Position")
    val texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord")
    private val textureHandle = GLES20.glGetUniformLocation(program, "u_Texture")

    /** Clears the frame and selects the program. */
    fun update() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
    }

    fun render(matrix: FloatArray, textureId: Int) {
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)
    }

    fun draw(matrix: FloatArray, textureId: Int) = render(matrix, textureId)
}
