package unnamed

/** A main-tab page told when it is hidden (flag: why). */
interface PageContract {
    fun onPageHide(flag: Int) {}
}
