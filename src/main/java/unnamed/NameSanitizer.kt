/*
 * Replaces every character that is neither a letter nor a digit with an underscore, one for one,
 * so "a-b c" becomes "a_b_c".
 */
package unnamed

import kotlin.jvm.JvmStatic

object NameSanitizer {

    private val NON_ALNUM_REGEX = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name: String): String {
        return name.replace(NON_ALNUM_REGEX, "_")
    }
}
