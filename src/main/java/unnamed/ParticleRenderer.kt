/*
 * Renders textured particles over a transparent clear with OpenGL ES 2.0 and moves them with the
 * accelerometer. onSurfaceCreated sets blending, the renderers, the textures and the particle list
 * from LandingConfig, and finds the sensor. onSurfaceChanged sets the viewport and matrices,
 * resets each particle for the new size and only then registers for sensor updates. Each frame
 * draws the shader pass first, then each particle, and both sensor readings and drawing go through
 * the shared ParticleScene and particle list.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * OpenGL ES v2.0
 *
 */
class ParticleRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var spriteRenderer: SpriteRenderer? = null
    private var shaderRenderer: ShaderRenderer? = null
    private var meshRenderer: MeshRenderer? = null
    private var particleSystem: QuadRenderer? = null
    private var scene: ParticleScene = ParticleScene()

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private var textureId: Int = 0

    private var materialTextures: HashMap<String, Int> = HashMap()
    private val particles = ArrayList<Particle2>()

    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDrawFrame(unused: GL10?) {
        prepareFrame()
        drawParticles()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Raw x and y acceleration are scaled by 3.5; a reading of 2.0 on x gives tx 7.0,
            // passed to tilt as -7.0, while y keeps its sign.
            val tx = event.values[0] * 3.5f
            val ty = event.values[1] * 3.5f
            for (p in particles) {
                scene.tilt(-tx, ty, p)
            }
        }
    }

    override fun onSurfaceChanged(unused: GL10?, width: Int, height: Int) {
        // Set the OpenGL viewport to fill the entire surface.
        GLES20.glViewport(0, 0, width, height)

        // Setup the projection matrix.
        val ratio = width.toFloat() / height
        // 45 degree field of view with near 1 and far 10; a 1080 by 1920 surface gives a ratio of
        // 0.5625.
        ProjectionHelper.perspectiveM(projectionMatrix, 45.0f, ratio, 1.0f, 10.0f)

        // Order matters: the model step copies the plain projection into mvpMatrix before the view
        // step folds the view translation into projectionMatrix. So particles use mvpMatrix
        // without the view, and the shader pass uses projectionMatrix with it.
        updateModelMatrix()
        updateViewMatrix()

        // Re-initialize the particles for the new surface size.
        sensorManager?.unregisterListener(this)
        // Sensor updates are stopped while the scene is resized and every particle is
        // re-initialised, then restarted at UI rate.
        scene.setSize(width, height)
        for (p in particles) {
            scene.initParticle(p)
        }
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(unused: GL10?, config: EGLConfig?) {
        val density = context.resources.displayMetrics.density
        scene.setDensity(density)

        // Set the background clear color to transparent.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)

        // Enable alpha blending.
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied-alpha blending: the source is added as is, and the destination is scaled
        // by one minus the source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        meshRenderer = MeshRenderer()
        shaderRenderer = ShaderRenderer(context)
        loadTextureId()
        spriteRenderer = SpriteRenderer(context)

        particleSystem = QuadRenderer()
        buildParticles()

        // If the service comes back null, sensorManager stays null and the later register and
        // unregister calls are skipped.
        sensorManager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        val scratch = FloatArray(16)
        Matrix.multiplyMM(scratch, 0, projectionMatrix, 0, viewMatrix, 0)
        // The product goes to a scratch array and is copied back because multiplyMM's result must
        // not overlap its inputs. perspectiveM rebuilds projectionMatrix just before, so the
        // translation does not pile up across surface changes.
        System.arraycopy(scratch, 0, projectionMatrix, 0, 16)
    }

    private fun drawParticles() {
        scene.clear()
        spriteRenderer?.update()

        // Each particle is added to the cleared scene, positioned and drawn with its own texture
        // as a separate draw call.
        for (p in particles) {
            scene.addParticle(p)

            particleSystem?.setPosition(p)
            spriteRenderer?.draw(mvpMatrix, p.textureId)

            particleSystem?.upload(spriteRenderer!!)
            particleSystem?.draw()
        }
    }

    private fun buildParticles() {
        particles.clear()
        materialTextures.clear()
        val configs = LandingConfig.getElements2(ShowType.setUp)
        for (c in configs) {
            val m = c.materialNo.toString()
            // Each material number's texture is loaded once and shared; two configs with material
            // 3 and counts 4 and 2 give six particles and one load.
            if (!materialTextures.containsKey(m)) {
                materialTextures[m] = TextureLoader.loadTexture(LandingConfig.getCachePath(m))
            }
            for (i in 0 until c.count) {
                // The index runs across all configs, not within c, so group and cycle sizes
                // continue from one config to the next.
                val index = particles.size
                val p = Particle2(
                    LandingConfig.getGroupSize(index),
                    LandingConfig.getCycleSize(index),
                    materialTextures[m]!!
                )
                particles.add(p)
            }
        }
    }

    private fun prepareFrame() {
        shaderRenderer?.update()
        shaderRenderer?.render(projectionMatrix, textureId)
        meshRenderer?.attachShader(shaderRenderer!!)
        meshRenderer?.prepare()
    }

    private fun loadTextureId() {
        textureId = TextureLoader.loadTexture(LandingConfig.getSelectedPath(ShowType.setUp))
    }
}
