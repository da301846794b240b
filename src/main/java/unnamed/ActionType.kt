package unnamed

/** Object kinds (objType) of the statistics the app reports (ReportEvent); the codes are hidden strings. */
object ActionType {
    fun dynamicType(): String = StringCipher.encode("")
    fun staticType(): String = StringCipher.encode("")
    fun getType(): String = StringCipher.encode("")
    fun getAction(): String = StringCipher.encode("")
    fun getOpenAction(): String = StringCipher.encode("")
    fun forSceneCode0(): String = StringCipher.encode("")
    fun forSceneCode1(): String = StringCipher.encode("")
    fun forSceneCode3(): String = StringCipher.encode("")
    fun forSceneCode7(): String = StringCipher.encode("")
    fun forSceneCode8(): String = StringCipher.encode("")
    fun forOtherScene(): String = StringCipher.encode("")
}
