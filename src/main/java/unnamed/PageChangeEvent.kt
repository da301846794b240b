package unnamed

/** Posted when the user comes back from a VIP page to [page] (a PageTag des). */
class PageChangeEvent(private val page: String) {
    fun getPage(): String = page
}
