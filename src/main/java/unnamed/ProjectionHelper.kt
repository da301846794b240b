package unnamed

import android.opengl.Matrix

/** Perspective projection matrices. */
object ProjectionHelper {
    @JvmStatic
    fun perspectiveM(m: FloatArray, fovy: Float, aspect: Float, near: Float, far: Float) =
        Matrix.perspectiveM(m, 0, fovy, aspect, near, far)

    @JvmStatic
    fun perspective(m: FloatArray, fovy: Float, aspect: Float, near: Float, far: Float) = perspectiveM(m, fovy, aspect, near, far)
}
