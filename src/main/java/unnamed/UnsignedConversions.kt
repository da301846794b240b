/*
 * Converts signed integers to UShort by keeping their low 16 bits, so negative values wrap; for
 * example, Byte -1 becomes 65535.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Byte.toUShort(): UShort = UShort(this.toShort())

/**
 * A Short keeps its bits unchanged, so -32768 becomes 32768.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Short.toUShort(): UShort = UShort(this)

/**
 * Long is truncated to 16 bits first, so 70000 becomes 4464.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Long.toUShort(): UShort = UShort(this.toShort())

/**
 * Int is truncated in the same way, so 65536 becomes 0.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Int.toUShort(): UShort = UShort(this.toShort())
