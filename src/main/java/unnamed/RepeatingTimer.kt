/*
 * Calls a listener repeatedly through HandlerUtils: start posts a runnable that reschedules
 * itself, and stop removes it. The running flag turns a second start or stop into a no-op.
 */
package unnamed

class RepeatingTimer(private val listener: TickListener) {

    private var running = false
    private var intervalMillis = 1000L
    private var tickRunnable: Runnable? = null

    fun stop() {
        if (running) {
            running = false
            HandlerUtils.removeCallbacks(tickRunnable)
        }
    }

    fun start() {
        if (running) {
            return
        }
        running = true
        tickRunnable = object : Runnable {
            override fun run() {
                listener.onTick()
                // Reschedules itself until stopped
                HandlerUtils.postDelayed(this, intervalMillis)
            }
        }
        HandlerUtils.postDelayed(tickRunnable, intervalMillis)
    }

    /**
     * A new interval applies from the next scheduling, because each tick reads intervalMillis when
     * it reposts itself.
     */
    fun setInterval(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
    }

    interface TickListener {
        fun onTick()
    }

}
