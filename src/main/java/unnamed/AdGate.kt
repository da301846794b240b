package unnamed

/** Where the ad layer asks whether the user is logged in and the session is enabled. */
object AdGate {
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun isLoggedIn(): Boolean

        fun isEnabled(): Boolean
    }
}
