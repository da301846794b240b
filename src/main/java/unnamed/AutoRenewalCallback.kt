package unnamed

/** The auto-renewal success dialog was closed. */
fun interface AutoRenewalCallback {
    fun close()
}
