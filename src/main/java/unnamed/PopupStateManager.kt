package unnamed

/** Remembers when the last main-screen popup showed, so later pops can keep their distance. */
object PopupStateManager {

    var lastPopupTime: Long = 0L
        private set

    fun onPopupShow() {
        lastPopupTime = System.currentTimeMillis()
    }
}
