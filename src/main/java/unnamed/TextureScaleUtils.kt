package unnamed

import android.graphics.Matrix
import android.view.TextureView

/** Scales a video on a TextureView to fill the view (center crop) without stretching it. */
object TextureScaleUtils {
    fun fitTexture(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        if (viewWidth <= 0f || viewHeight <= 0f || videoWidth <= 0f || videoHeight <= 0f) return
        // the TextureView stretches the video to its size; undo that, then scale up to cover
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val sx = videoWidth * scale / viewWidth
        val sy = videoHeight * scale / viewHeight
        val matrix = Matrix()
        matrix.setScale(sx, sy, viewWidth / 2f, viewHeight / 2f)
        view.setTransform(matrix)
    }
}
