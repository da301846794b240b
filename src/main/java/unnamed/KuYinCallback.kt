package unnamed

/** Result of the KuYin subscription page: success, failure, already opened, or asked to try again. */
interface KuYinCallback {
    fun success()
    fun fail()
    fun onOpened()
    fun retry() = fail()
}
