package unnamed

/** Events of the customer-service H5 page (DeskWebView): the page asked for the feedback page / the VIP page. */
interface WebViewCallback {
    fun onReport()
    fun onPageFinished()
}
