package unnamed

/** Common part of the list-loading callbacks. */
interface BaseCallback {
    /** Loading state of the request (started, finished, failed); optional. */
    fun onLoadStateChanged(state: Int) {}
}
