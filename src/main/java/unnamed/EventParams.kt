package unnamed

/** Actions and sources of the statistics the app reports (ReportEvent / ABParamsEvent); hidden strings. */
object EventParams {
    fun decorate(): String = StringCipher.encode("")
    fun wallpaper(): String = StringCipher.encode("")
    fun none(): String = StringCipher.encode("")
    fun getSource(): String = StringCipher.encode("")
    fun getScene(): String = StringCipher.encode("")
    fun getSourceTag(): String = StringCipher.encode("")
}
