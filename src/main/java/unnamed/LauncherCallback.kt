package unnamed

/** Result of the splash (launcher) ad shown by AppFacade.showAd: its code, then [onFinish] when it is over. */
interface LauncherCallback {
    fun onResult(code: Int) {}
    fun onFinish()
}
