package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 4D theme: its back, middle and front layers stacked full screen, each shifted by the device tilt times
 * the theme's per-layer gyro factor, so nearer layers move more. The view is told to start its frame timer once
 * the layers are loaded.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    /** The view side: starts the periodic redraw. */
    public interface SurfaceCallback {
        void resumeRendering();
    }

    private static final float OVERSCAN = 1.1f;
    private static final float[] DEFAULT_GYRO = {0.4f, 0.2f, 0.05f};

    private final ThemeLoader.ThemeData themeData;
    private final int[] textures = new int[3];
    private SurfaceCallback callback;
    private MySensorEventListener sensorListener;
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int offsetHandle;
    private int scaleHandle;
    private int textureHandle;
    private final FloatBuffer quad;

    public GLRenderer(Context context, ThemeLoader.ThemeData themeData) {
        this.themeData = themeData;
        quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        boolean flipped = themeData != null && themeData.flipped;
        float u0 = flipped ? 1f : 0f;
        float u1 = flipped ? 0f : 1f;
        quad.put(new float[]{-1f, -1f, u0, 1f, 1f, -1f, u1, 1f, -1f, 1f, u0, 0f, 1f, 1f, u1, 0f});
        quad.position(0);
    }

    public void attachView(SurfaceCallback callback) {
        this.callback = callback;
    }

    public void setSensorListener(MySensorEventListener listener) {
        this.sensorListener = listener;
    }

    /** Frees the layer textures (the surface is going away). */
    public void destroySurface() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] != 0) {
                GLES20.glDeleteTextures(1, textures, i);
                textures[i] = 0;
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = TextureLoader.buildProgram(
                "attribute vec2 a_Position;\nattribute vec2 a_TexCoord;\nuniform vec2 u_Offset;\nuniform float u_Scale;\n"
                        + "varying vec2 v_TexCoord;\nvoid main() {\n  v_TexCoord = a_TexCoord;\n"
                        + "  gl_Position = vec4(a_Position * u_Scale + u_Offset, 0.0, 1.0);\n}\n",
                "precision mediump float;\nuniform sampler2D u_Texture;\nvarying vec2 v_TexCoord;\n"
                        + "void main() {\n  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n}\n");
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
        offsetHandle = GLES20.glGetUniformLocation(program, "u_Offset");
        scaleHandle = GLES20.glGetUniformLocation(program, "u_Scale");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        if (themeData != null) {
            for (int i = 0; i < 3; i++) {
                textures[i] = themeData.hasLayer(i) ? TextureLoader.loadBytes(themeData.getLayer(i)) : 0;
            }
        }
        if (callback != null) callback.resumeRendering();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (program == 0) return;
        GLES20.glUseProgram(program);
        quad.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        float tiltX = sensorListener != null ? sensorListener.getOffsetX() : 0f;
        float tiltY = sensorListener != null ? sensorListener.getOffsetY() : 0f;
        float[] gyro = themeData != null && themeData.getGyro() != null && themeData.getGyro().length >= 3
                ? themeData.getGyro() : DEFAULT_GYRO;
        GLES20.glUniform1f(scaleHandle, OVERSCAN);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureHandle, 0);
        // back layer first; gyro[0] is the nearest (front) layer's factor
        for (int layer = 0; layer < 3; layer++) {
            if (textures[layer] == 0) continue;
            float factor = gyro[2 - layer];
            GLES20.glUniform2f(offsetHandle, tiltX * factor * (OVERSCAN - 1f) * 2f, tiltY * factor * (OVERSCAN - 1f) * 2f);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[layer]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
