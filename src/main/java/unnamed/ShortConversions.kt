/*
 * Converts a UShort to the Char with the same 16-bit code, from 0 through 65535.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
private inline fun UShort.toChar(): Char = toInt().toChar()
