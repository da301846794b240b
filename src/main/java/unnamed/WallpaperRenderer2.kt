package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The transparent wallpaper: the back camera's picture drawn full screen (camera -> SurfaceTexture -> external
 * texture), redrawn on each camera frame. [pause] releases the camera; it is opened again with the next surface.
 */
@Suppress("DEPRECATION")
class WallpaperRenderer2(private val context: Context, private val view: GLSurfaceView) :
    GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = 0
    private var program = 0
    private val transform = FloatArray(16)
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f))
        position(0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = TextureLoader.buildProgram(
            "attribute vec2 a_Position;\nattribute vec4 a_TexCoord;\nuniform mat4 u_Transform;\nvarying vec2 v_TexCoord;\n" +
                "void main() {\n  v_TexCoord = (u_Transform * a_TexCoord).xy;\n  gl_Position = vec4(a_Position, 0.0, 1.0);\n}\n",
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n" +
                "uniform samplerExternalOES u_Texture;\nvarying vec2 v_TexCoord;\n" +
                "void main() {\n  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n}\n"
        )
        surfaceTexture = SurfaceTexture(textureId).also { it.setOnFrameAvailableListener(this) }
        openCamera()
    }

    private fun openCamera() {
        if (camera != null) return
        try {
            camera = Camera.open().apply {
                setDisplayOrientation(90)
                setPreviewTexture(surfaceTexture)
                startPreview()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            camera = null
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val texture = surfaceTexture ?: return
        if (camera == null) openCamera()
        texture.updateTexImage()
        texture.getTransformMatrix(transform)
        if (program == 0) return
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        val texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_Transform"), 1, false, transform, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        view.requestRender()
    }

    /** Stops and releases the camera (the wallpaper is hidden). */
    fun pause() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
