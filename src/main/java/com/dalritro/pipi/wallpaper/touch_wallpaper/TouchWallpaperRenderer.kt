package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.RelativeLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.TextureLoader
import unnamed.TouchWallpaperManager

/**
 * Touch wallpaper: the cover picture full screen; where the finger is, a circle of the background picture shows
 * through, and it closes again when the finger lifts. [type] says whose pictures are drawn (preview page or the
 * set wallpaper, from TouchWallpaperManager).
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    private var width = 1
    private var height = 1
    private var coverTexture = 0
    private var backgroundTexture = 0
    private var program = 0
    private var reload = false

    @Volatile
    private var touchX = 0.5f

    @Volatile
    private var touchY = 0.5f

    @Volatile
    private var targetRadius = 0f
    private var radius = 0f
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
        position(0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        program = TextureLoader.buildProgram(
            "attribute vec2 a_Position;\nattribute vec2 a_TexCoord;\nvarying vec2 v_TexCoord;\n" +
                "void main() {\n  v_TexCoord = a_TexCoord;\n  gl_Position = vec4(a_Position, 0.0, 1.0);\n}\n",
            "precision mediump float;\nuniform sampler2D u_Cover;\nuniform sampler2D u_Background;\n" +
                "uniform vec2 u_Touch;\nuniform float u_Radius;\nuniform float u_Aspect;\nvarying vec2 v_TexCoord;\n" +
                "void main() {\n  vec2 d = v_TexCoord - u_Touch;\n  d.y /= u_Aspect;\n" +
                "  float m = 1.0 - smoothstep(u_Radius * 0.8, u_Radius, length(d));\n" +
                "  gl_FragColor = mix(texture2D(u_Cover, v_TexCoord), texture2D(u_Background, v_TexCoord), m);\n}\n"
        )
        loadTextures()
    }

    private fun loadTextures() {
        val bean = TouchWallpaperManager.getBean(type) ?: return
        if (coverTexture != 0) GLES20.glDeleteTextures(2, intArrayOf(coverTexture, backgroundTexture), 0)
        coverTexture = TextureLoader.loadTexture(TouchWallpaperManager.buildCachePath(bean.id))
        backgroundTexture = TextureLoader.loadTexture(TouchWallpaperManager.getExternalCachePath(bean.id))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (reload) {
            reload = false
            loadTextures()
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (program == 0 || coverTexture == 0) return
        radius += (targetRadius - radius) * 0.15f
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        val texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Cover"), 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, if (backgroundTexture != 0) backgroundTexture else coverTexture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Background"), 1)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_Touch"), touchX, touchY)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Radius"), radius)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Aspect"), width.toFloat() / height)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** The finger is at (x, y) view pixels: open the circle there. */
    fun onTouchMove(x: Float, y: Float) {
        touchX = x / width
        touchY = y / height
        targetRadius = 0.25f
    }

    fun onTouchEvent(x: Float, y: Float) = onTouchMove(x, y)

    /** The finger lifted: close the circle. */
    fun releaseTouch() {
        targetRadius = 0f
    }

    fun notifySettingChanged() = releaseTouch()

    /** The bean may have changed (e.g. unlocked): reload its pictures and close the circle. */
    fun resetDefault() {
        reload = true
        releaseTouch()
    }

    /** Whether this app's touch wallpaper is the live wallpaper now. */
    fun isWallpaperSet(): Boolean = TouchWallpaperManager.isWallpaperServiceActive(context)

    /** Shows the "touch here" guide container. */
    fun showGuide(container: RelativeLayout) {
        container.visibility = View.VISIBLE
    }

    fun release() {
        releaseTouch()
    }
}
