package unnamed

import android.content.Context
import android.opengl.GLES20

/**
 * Base of the GL shader programs: compiles the vertex and fragment shaders from raw resources and links them
 * into [program]; subclasses look their uniforms and attributes up in it.
 */
abstract class FrameUpdater(context: Context, vertexShaderRes: Int, fragmentShaderRes: Int) {
    protected val matrixUniformName: String = StringDecoder.encode("")
    protected val positionAttributeName: String = StringDecoder.encode("")

    val program: Int

    init {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexShaderRes))
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentShaderRes))
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
    }

    fun useProgram() {
        GLES20.glUseProgram(program)
    }

    private fun readRaw(context: Context, resId: Int): String =
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }
}
