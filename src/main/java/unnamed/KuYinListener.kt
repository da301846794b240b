package unnamed

/** Calls from the KuYin H5 page (KuYinJsInject): the subscription result JSON, and close. */
interface KuYinListener {
    fun onResult(data: String)
    fun close()
}
