package unnamed

/** After a successful payment: fetch the user's (VIP) info again so every page sees the new state. */
object PaySuccessNotifier {
    @JvmStatic
    fun notifyPaySuccess() {
        AppStateManager.fetchUserInfo()
    }
}
