package unnamed

/**
 * Holder of the JSON callback the ad requests take; it is [AbResponseListener.JsonCallback].
 */
interface JsonCallbacks {
    interface JsonCallback : AbResponseListener.JsonCallback
}
