package unnamed

/** Base of the list/page views a presenter feeds: [showError] when a request failed. */
interface BaseView {
    fun showError() {}
}
