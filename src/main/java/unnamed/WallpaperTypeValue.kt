package unnamed

/** Wallpaper kind values of the A/B statistics (ABParamsEvent.objType); hidden strings. */
object WallpaperTypeValue {
    fun dynamicValue(): String = StringCipher.encode("")
    fun staticValue(): String = StringCipher.encode("")
}
