package unnamed

/** The app's literals are kept as they are written: each string stands for itself. */
object d32 {
    fun 想想想想畅转转玩玩转(s: String): String = s
}
