package unnamed

/** A VIP page that closes itself after a payment flow ends; [type] says how it ended. */
interface VipCallback {
    fun dismissAndFinish(type: Int)
}
