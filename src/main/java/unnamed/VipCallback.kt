package unnamed

/** A VIP page: closes itself after a payment flow ends ([type] says how it ended); told of a successful payment. */
interface VipCallback {
    fun dismissAndFinish(type: Int)

    fun onPaySuccess(code: Int) {}
}
