package unnamed

import android.app.Activity

/**
 * Launch gate between the splash ad and what the launcher does next: tasks wait in [runIfReady] until the
 * splash ad has finished ([setReady]), then run in order.
 */
object AdStrategy {

    interface FinishListener {
        fun onFinish()
    }

    private var ready = false
    private val waiting = ArrayList<FinishListener>()

    @JvmStatic
    fun isAdReady(): Boolean = ready

    @JvmStatic
    fun setReady() {
        val pending: List<FinishListener>
        synchronized(this) {
            ready = true
            pending = ArrayList(waiting)
            waiting.clear()
        }
        pending.forEach { it.onFinish() }
    }

    @JvmStatic
    fun runIfReady(listener: FinishListener) {
        synchronized(this) {
            if (!ready) {
                waiting.add(listener)
                return
            }
        }
        listener.onFinish()
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = AppStateManager.isLoggedIn()

    @JvmStatic
    fun dismissProgressBar(activity: Activity) = AppStateManager.dismissProgressBar(activity)
}
