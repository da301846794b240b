package unnamed

/**
 * Holder of the JSON callback the author requests take; it is [AbResponseListener.JsonCallback].
 */
interface BaseModel {
    interface AbResponseListener : unnamed.AbResponseListener.JsonCallback
}
