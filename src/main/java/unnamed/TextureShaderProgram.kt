/*
 * Builds on a shader program that the superclass creates from two raw resources. It looks up the
 * matrix and sampler uniforms and the position and texture-coordinate attributes once. At draw
 * time, bindTexture attaches a 2D texture to unit 0.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

import com.aldara.aestheticism.R

class TextureShaderProgram(context: Context) : FrameUpdater(
    context,
    R.raw.dy,
    R.raw.wk
) {
    private val uniformMatrixLocation: Int
    private val uniformTextureLocation: Int
    private val samplerUniformName: String = StringDecoder.encode("")
    val texCoordAttributeName: String = StringDecoder.encode("")
    
    val positionLocation: Int
    val texCoordLocation: Int

    /**
     * Locations are resolved in init because the superclass constructor runs first and provides
     * program. GL returns -1 for any name that is not active in the linked program.
     */
    init {
        uniformMatrixLocation = GLES20.glGetUniformLocation(program, matrixUniformName)
        uniformTextureLocation = GLES20.glGetUniformLocation(program, samplerUniformName)

        positionLocation = GLES20.glGetAttribLocation(program, positionAttributeName)
        texCoordLocation = GLES20.glGetAttribLocation(program, texCoordAttributeName)
    }

    fun bindTexture(textureId: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler gets the unit index 0, not the texture id, to match the GL_TEXTURE0
        // activation above.
        GLES20.glUniform1i(uniformTextureLocation, 0)
    }
}
