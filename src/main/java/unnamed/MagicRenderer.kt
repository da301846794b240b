package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The magic wallpaper: its picture full screen, and while the finger moves the chosen element is left along the
 * track, each copy fading out. Pictures come from WallpaperSettings for [showType] (preview page or the set wallpaper).
 */
class MagicRenderer @JvmOverloads constructor(
    private val context: Context,
    private val showType: ShowType = ShowType.preview
) : GLSurfaceView.Renderer {

    private class Trail(val x: Float, val y: Float, var life: Float)

    private val trails = ArrayList<Trail>()
    private var width = 1
    private var height = 1
    private var backgroundTexture = 0
    private var elementTexture = 0
    private var program = 0
    private var positionHandle = 0
    private var texCoordHandle = 0
    private var rectHandle = 0
    private var alphaHandle = 0
    private var textureHandle = 0
    private val elementSize = 64f * context.resources.displayMetrics.density
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f, 0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
        position(0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = TextureLoader.buildProgram(
            "attribute vec2 a_Position;\nattribute vec2 a_TexCoord;\nuniform vec4 u_Rect;\nvarying vec2 v_TexCoord;\n" +
                "void main() {\n  v_TexCoord = a_TexCoord;\n" +
                "  gl_Position = vec4(u_Rect.xy + a_Position * u_Rect.zw, 0.0, 1.0);\n}\n",
            "precision mediump float;\nuniform sampler2D u_Texture;\nuniform float u_Alpha;\nvarying vec2 v_TexCoord;\n" +
                "void main() {\n  vec4 c = texture2D(u_Texture, v_TexCoord);\n  gl_FragColor = vec4(c.rgb, c.a * u_Alpha);\n}\n"
        )
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position")
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord")
        rectHandle = GLES20.glGetUniformLocation(program, "u_Rect")
        alphaHandle = GLES20.glGetUniformLocation(program, "u_Alpha")
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture")
        backgroundTexture = TextureLoader.loadTexture(WallpaperSettings.getWallpaperPath(showType))
        elementTexture = TextureLoader.loadTexture(WallpaperSettings.getPreviewPath(showType))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (program == 0) return
        GLES20.glUseProgram(program)
        quad.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(positionHandle)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glUniform1i(textureHandle, 0)
        if (backgroundTexture != 0) drawRect(backgroundTexture, -1f, -1f, 2f, 2f, 1f)
        if (elementTexture == 0) return
        val w = elementSize / width * 2f
        val h = elementSize / height * 2f
        synchronized(trails) {
            val it = trails.iterator()
            while (it.hasNext()) {
                val t = it.next()
                drawRect(elementTexture, t.x - w / 2, t.y - h / 2, w, h, t.life)
                t.life -= 0.02f
                if (t.life <= 0f) it.remove()
            }
        }
    }

    private fun drawRect(texture: Int, x: Float, y: Float, w: Float, h: Float, alpha: Float) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform4f(rectHandle, x, y, w, h)
        GLES20.glUniform1f(alphaHandle, alpha)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** Leaves an element at the touch point (view pixels). */
    fun onTouchMove(x: Float, y: Float) {
        synchronized(trails) {
            trails.add(Trail(x / width * 2f - 1f, 1f - y / height * 2f, 1f))
            if (trails.size > 200) trails.removeAt(0)
        }
    }

    /** The finger is lifted: the track fades out by itself. */
    fun onTouchUp() {}

    fun onTouchRelease() = onTouchUp()
}
