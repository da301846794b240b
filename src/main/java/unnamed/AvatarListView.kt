package unnamed

/** An avatar list that follows the gallery's round / square style switch. */
interface AvatarListView {
    fun updateCount(count: Int)
}
