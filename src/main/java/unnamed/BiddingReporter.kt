package unnamed

/** Posted when a theme has been set, successfully or not. */
class BiddingReporter(private val success: Boolean) {
    fun isSuccess(): Boolean = success
}
