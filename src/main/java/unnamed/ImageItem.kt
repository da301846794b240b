package unnamed

/** A picture the notification and quick-entry widgets show, by its URL. */
interface ImageItem {
    var imgUrl: String
}
