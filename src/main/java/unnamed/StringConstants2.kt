/*
 * Holds forty-four string values, each computed by passing a literal to StringCipher.encode when
 * the object is first touched. Initialisers run once, top to bottom, so every field stays fixed
 * for the life of the process. Forty-three of them are @JvmField and are read by Java callers as
 * plain static fields, while stringConstant07 is private and reachable only inside this object.
 */
package unnamed

// String constants resolved through StringCipher when the object is initialised.
object StringConstants2 {

    @JvmField
    val stringConstant01: String = StringCipher.encode("")
    @JvmField
    val stringConstant02: String = StringCipher.encode("")
    @JvmField
    val stringConstant03: String = StringCipher.encode("")
    @JvmField
    val stringConstant04: String = StringCipher.encode("")
    @JvmField
    val stringConstant05: String = StringCipher.encode("")
    @JvmField
    val stringConstant06: String = StringCipher.encode("")
    private val stringConstant07: String = StringCipher.encode("")
    @JvmField
    val stringConstant08: String = StringCipher.encode("")
    @JvmField
    val stringConstant09: String = StringCipher.encode("")
    @JvmField
    val stringConstant10: String = StringCipher.encode("")
    @JvmField
    val stringConstant11: String = StringCipher.encode("")
    @JvmField
    val stringConstant12: String = StringCipher.encode("")
    @JvmField
    val stringConstant13: String = StringCipher.encode("")
    @JvmField
    val stringConstant14: String = StringCipher.encode("")
    @JvmField
    val stringConstant15: String = StringCipher.encode("")
    @JvmField
    val stringConstant16: String = StringCipher.encode("")
    @JvmField
    val stringConstant17: String = StringCipher.encode("")
    @JvmField
    val stringConstant18: String = StringCipher.encode("")
    @JvmField
    val stringConstant19: String = StringCipher.encode("")
    @JvmField
    val stringConstant20: String = StringCipher.encode("")
    @JvmField
    val stringConstant21: String = StringCipher.encode("")
    @JvmField
    val stringConstant22: String = StringCipher.encode("")
    @JvmField
    val stringConstant23: String = StringCipher.encode("")
    @JvmField
    val stringConstant24: String = StringCipher.encode("")
    @JvmField
    val stringConstant25: String = StringCipher.encode("")
    @JvmField
    val stringConstant26: String = StringCipher.encode("")
    @JvmField
    val stringConstant27: String = StringCipher.encode("")
    @JvmField
    val stringConstant28: String = StringCipher.encode("")
    @JvmField
    val stringConstant29: String = StringCipher.encode("")
    @JvmField
    val stringConstant30: String = StringCipher.encode("")
    @JvmField
    val stringConstant31: String = StringCipher.encode("")
    @JvmField
    val stringConstant32: String = StringCipher.encode("")
    @JvmField
    val stringConstant33: String = StringCipher.encode("")
    @JvmField
    val stringConstant34: String = StringCipher.encode("")
    @JvmField
    val stringConstant35: String = StringCipher.encode("")
    @JvmField
    val stringConstant36: String = StringCipher.encode("")
    @JvmField
    val stringConstant37: String = StringCipher.encode("")
    @JvmField
    val stringConstant38: String = StringCipher.encode("")
    @JvmField
    val stringConstant39: String = StringCipher.encode("")
    @JvmField
    val stringConstant40: String = StringCipher.encode("")
    @JvmField
    val stringConstant41: String = StringCipher.encode("")
    @JvmField
    val stringConstant42: String = StringCipher.encode("")
    @JvmField
    val stringConstant43: String = StringCipher.encode("")
    /**
     * A field added here joins the end of the initialisation sequence, so its encode call runs
     * after all of those above.
     */
    @JvmField
    val stringConstant44: String = StringCipher.encode("")
}
