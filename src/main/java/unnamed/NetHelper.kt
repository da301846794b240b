package unnamed

/**
 * Holder of the JSON callback the ringtone-order requests take; it is [AbResponseListener.JsonCallback].
 */
interface NetHelper {
    interface JsonCallback : AbResponseListener.JsonCallback
}
