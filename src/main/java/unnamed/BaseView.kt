package unnamed

/** Base of the list/page views a presenter feeds: [showError] when a request failed ([code] 0 when unknown). */
interface BaseView {
    fun showError(code: Int = 0) {}
}
