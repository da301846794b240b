package unnamed

/** A wallpaper collected or liked, or either undone; [status] is one of the WallPaperStatusEvent constants. */
class WallpaperActionEvent(val wallPaperId: Int, private val status: Int) {
    val isCollect: Boolean
        get() = status == WallPaperStatusEvent.COLLECT

    val isLike: Boolean
        get() = status == WallPaperStatusEvent.LIKE

    val isCancelCollect: Boolean
        get() = status == WallPaperStatusEvent.CANCEL_COLLECT

    val isCancelLike: Boolean
        get() = status == WallPaperStatusEvent.CANCEL_LIKE
}
