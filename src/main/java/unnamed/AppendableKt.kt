/*
 * Extension helpers that append to any Appendable, most returning the receiver so calls chain;
 * appendElement picks how one element is written.
 */
package unnamed

/**
 * Appends the items in argument order; with no arguments the receiver comes back unchanged.
 */
fun <T : Appendable> T.appendAll(vararg value: CharSequence?): T {
    for (item in value) append(item)
    return this
}

@Suppress("UNCHECKED_CAST")
@SinceKotlin(version = "1.4")
public fun <T : Appendable> T.appendRange(value: CharSequence, startIndex: Int, endIndex: Int): T {
    // Appends only the characters from startIndex up to, but not including, endIndex, then returns
    // the receiver typed as T.
    return this.append(value, startIndex, endIndex) as T
}

@SinceKotlin(version = "1.4")
public inline fun Appendable.appendLine(value: Char): Appendable = append(value).appendLine()

@SinceKotlin(version = "1.4")
public inline fun Appendable.appendLine(): Appendable = append('\n')

@SinceKotlin(version = "1.4")
public inline fun Appendable.appendTextLine(text: CharSequence?): Appendable = append(text).appendLine()

/**
 * A non-null transform takes priority; otherwise CharSequence (null included) and Char are
 * appended directly, and anything else goes through toString.
 */
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
