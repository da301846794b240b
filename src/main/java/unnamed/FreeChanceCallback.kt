package unnamed

/** Detain4GetFreeChanceDialog's exits: go to the VIP page, or close. */
interface FreeChanceCallback {
    fun onOpenVip()
    fun onCancel()
}
