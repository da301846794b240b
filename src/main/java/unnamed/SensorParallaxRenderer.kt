/*
 * Renders a GL preview: a background textured with the selected preview image, then one textured
 * quad per particle, with particle positions tilted by the accelerometer. onSurfaceCreated builds
 * the renderers, textures and particle list and looks up the sensor. onSurfaceChanged sets the
 * projection, re-initialises particles for the new size and registers the listener. onDrawFrame
 * draws the background and then the particles. The particles list is shared by the GL callbacks
 * and onSensorChanged, which tilts each particle through particleSystem.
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

class SensorParallaxRenderer(
    val context: Context
) : GLSurfaceView.Renderer, SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var particleSystem = ParticleScene()

    private var elementRenderer: SpriteRenderer? = null
    private var backgroundRenderer: ShaderRenderer? = null
    private var meshRenderer: MeshRenderer? = null
    private var quadRenderer: QuadRenderer? = null

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)

    /**
     * Maps the material number, as a string, to its loaded texture id; it is cleared with the
     * particles on each rebuild.
     */
    private var materialIndices = HashMap<String, Int>()

    private var previewTextureId = 0
    private val particles = ArrayList<Particle2>()

    /**
     * Each frame, particleSystem is reset and every particle is re-added. For each particle, the
     * quad is positioned, the sprite is drawn with mvpMatrix and the particle's texture, and the
     * sprite renderer is handed to the quad renderer before the quad is drawn.
     */
    private fun drawParticles() {
        particleSystem.reset()

        elementRenderer?.update()

        for (p in particles) {
            particleSystem.add(p)

            quadRenderer?.setPosition(p)
            elementRenderer?.draw(mvpMatrix, p.textureId)
            quadRenderer?.upload(elementRenderer!!)
            quadRenderer?.draw()
        }
    }

    /**
     * Expands each preview element into el.count particles. Group and cycle values come from the
     * running index across all elements, so with counts 3 and 2 the second element's particles get
     * indices 3 and 4.
     */
    private fun buildParticles() {
        particles.clear()
        materialIndices.clear()

        val elements2 = LandingConfig.getElements2(ShowType.preview)

        for (el in elements2) {
            val materialId = el.materialNo.toString()

            // One texture per material, shared by all of its particles
            if (!materialIndices.containsKey(materialId)) {
                materialIndices[materialId] = TextureLoader.load(LandingConfig.getCachePath(materialId))
            }

            for (i in 0 until el.count) {
                val idx = particles.size

                particles += Particle2(
                    index = LandingConfig.getGroupSize(idx),
                    factor = LandingConfig.getCycleSize(idx),
                    textureId = materialIndices[materialId]!!
                )
            }
        }
    }

    /**
     * The background is drawn with projectionMatrix, which already includes the view translation,
     * and the preview texture; the mesh renderer then takes the background renderer and draws.
     */
    private fun updateScene() {
        backgroundRenderer?.update()
        backgroundRenderer?.draw(projectionMatrix, previewTextureId)
        meshRenderer?.setBackground(backgroundRenderer!!)
        meshRenderer?.draw()
    }

    private fun loadPreviewTexture() {
        previewTextureId = TextureLoader.load(LandingConfig.getSelectedPath(ShowType.preview))
    }

    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    /**
     * Places particles 1.5 units down and 5 units back. mvpMatrix is captured here, before
     * applyViewMatrix folds the view into projectionMatrix, so particle drawing leaves out the
     * -2.4 view shift.
     */
    private fun setupModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)

        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    /**
     * Folds a 2.4-unit backward translation into projectionMatrix in place through a temp array,
     * because multiplyMM's result must not overlap its inputs. Each call stacks another
     * translation, so projection has to be rebuilt first.
     */
    private fun applyViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)

        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, projectionMatrix, 0, viewMatrix, 0)

        System.arraycopy(temp, 0, projectionMatrix, 0, 16)
    }

    override fun onDrawFrame(gl: GL10?) {
        updateScene()
        drawParticles()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return

        // Scales raw acceleration by 3.5: values[0]=2 gives x=7, which is passed as -7, so the
        // horizontal direction is flipped while y keeps its sign.
        val x = event.values[0] * 3.5f
        val y = event.values[1] * 3.5f

        for (p in particles) {
            particleSystem.applyTilt(-x, y, p)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)

        // A 1080x1920 surface gives ratio 0.5625; the near and far planes at 1 and 10 keep the
        // model at z=-5 in range.
        val ratio = width.toFloat() / height.toFloat()
        ProjectionHelper.perspective(projectionMatrix, 45f, ratio, 1f, 10f)

        setupModelMatrix()
        applyViewMatrix()

        // Sensor updates stop here and resume only after every particle has been re-initialised
        // for the new screen size.
        sensorManager?.unregisterListener(this)

        particleSystem.setScreenSize(width, height)

        for (p in particles) {
            particleSystem.initParticle(p)
        }

        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        particleSystem.setDensity(context.resources.displayMetrics.density)

        // Transparent clear colour with premultiplied-alpha blending, where the source is weighted
        // ONE and the destination ONE_MINUS_SRC_ALPHA.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        meshRenderer = MeshRenderer()
        backgroundRenderer = ShaderRenderer(context)

        // Textures are loaded here because onSurfaceCreated runs on the GL thread with a current
        // context. buildParticles needs that context too, since it loads one texture per material.
        loadPreviewTexture()

        elementRenderer = SpriteRenderer(context)
        quadRenderer = QuadRenderer()

        buildParticles()

        sensorManager = context.getSystemService(StringCipher.encode("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
