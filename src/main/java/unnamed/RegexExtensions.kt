/*
 * Inline shortcuts that build a Regex from a string with no option, one option or a set of
 * options.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
private inline fun String.toRegex(): Regex = Regex(this)

@Suppress("NOTHING_TO_INLINE")
private inline fun String.toRegex(options: Set<RegexOption>): Regex = Regex(this, options)

@Suppress("NOTHING_TO_INLINE")
private inline fun String.toRegex(option: RegexOption): Regex = Regex(this, option)
