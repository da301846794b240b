package unnamed

/** The app's literals are kept as they are written: each string stands for itself. */
object TranslatorUtil {
    fun encode(s: String): String = s
}
