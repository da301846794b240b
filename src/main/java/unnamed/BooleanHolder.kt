/*
 * Wraps one mutable boolean flag that defaults to false when omitted.
 */
package unnamed

data class BooleanHolder(var enabled: Boolean = false) {
    override fun toString(): String = StringCipher.encode("") + enabled + ")"
}
