package unnamed

/** Null-safe string comparisons. */
object StringMatcher {
    /** Whether [a] and [b] are the same text (both null counts as the same). */
    @JvmStatic
    @JvmOverloads
    fun matches(a: CharSequence?, b: CharSequence?, ignoreCase: Boolean = false): Boolean {
        if (a == null || b == null) return a == null && b == null
        return a.toString().equals(b.toString(), ignoreCase)
    }

    /** Whether [text] contains [part]. */
    @JvmStatic
    @JvmOverloads
    fun contains(text: CharSequence?, part: CharSequence?, ignoreCase: Boolean = false): Boolean {
        if (text == null || part == null) return false
        return text.contains(part, ignoreCase)
    }
}
