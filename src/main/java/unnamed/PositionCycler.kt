/*
 * Moves a container view around the screen in an endless loop of steps: each step either places
 * the view at a configured point or animates it toward the next one, then reports that step's
 * config to the listener. Steps chain through a main-looper handler, so start() begins the loop
 * and stop() clears the queued messages.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

class PositionCycler {

    /**
     * Points come in pairs: a touch entry that places the view at a point, then a non-touch entry
     * that moves it on to the next pair's point.
     */
    private val configs = arrayListOf(
        PathConfig(x = 0.3f, y = 0.33f, isTouch = true, radio = 0.2f, speed = 15),
        PathConfig(x = 0.3f, y = 0.33f, isTouch = false),

        PathConfig(x = 0.7f, y = 0.5f, isTouch = true, radio = 0.2f, speed = 15),
        PathConfig(x = 0.7f, y = 0.5f, isTouch = false),

        PathConfig(x = 0.3f, y = 0.67f, isTouch = true, radio = 0.2f, speed = 15),
        PathConfig(x = 0.3f, y = 0.67f, isTouch = false)
    )

    private var index = 0
    private var container: ViewGroup? = null
    private var listener: OnPositionListener? = null
    private var delay = 500L

    private fun computeX(config: PathConfig): Float {
        return ScreenUtils.getScreenWidth() * config.x
    }

    private fun computeY(config: PathConfig): Float {
        return ScreenUtils.getScreenHeight() * config.y
    }

    private fun moveNext(timeMillis: Long) {
        // Example: with index 1, the current config is the non-touch (0.3, 0.33) and the next is
        // (0.7, 0.5). The view then animates toward 70% width and 50% height.
        val currentConfig = configs[index % configs.size]
        index++
        val nextConfig = configs[index % configs.size]
        container?.run {
            if (currentConfig.isTouch) {
                x = computeX(currentConfig)
                y = computeY(currentConfig)
            } else {
                // The animation waits the same timeMillis as the handler message below, so the
                // move starts when the step is reported.
                postDelayed({
                    animate()
                        .translationX(computeX(nextConfig))
                        .translationY(computeY(nextConfig))
                        .setDuration(delay).start()
                }, timeMillis)
            }
        }
        // The handler reports the current config and schedules the next step
        handler.sendMessageDelayed(handler.obtainMessage(4096, currentConfig), timeMillis)
    }

    fun stop() {
        // Passing null removes every pending message and runnable on this handler, including
        // start's delayed show.
        handler.removeCallbacksAndMessages(null)
        container?.visibility = View.GONE
    }

    fun start(containerView: ViewGroup, listener: OnPositionListener) {
        this.container = containerView
        this.listener = listener
        handler.postDelayed({
            containerView.visibility = View.VISIBLE
            moveNext(0)
        }, 500)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each handled message reports its config and queues the next step, so the cycle
            // repeats until stop().
            val config = msg.obj as PathConfig
            listener?.onPosition(config)
            moveNext(delay)
        }
    }

    data class PathConfig(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 11
    )

    interface OnPositionListener {
        fun onPosition(config: PathConfig)
    }
}
