/*
 * Wraps an Int as an unsigned 32-bit value. Every operation works on the raw bits in data and
 * reads them as unsigned only where sign matters. Narrower unsigned operands are widened by
 * masking their raw bits. For 64-bit operands, this value is first widened through toULong.
 * Comparison, division and remainder go to helpers that take the unsigned view. Addition,
 * subtraction, multiplication, inc and dec reuse signed Int arithmetic, because two's-complement
 * results share their low 32 bits with unsigned ones, so results wrap modulo 2^32.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NOTHING_TO_INLINE", "OVERRIDE_BY_INLINE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.jvm.JvmInline

/**
 * Unsigned 32-bit integer; [data] holds the raw bits.
 */
@SinceKotlin("1.5")
@JvmInline
@WasExperimental(ExperimentalUnsignedTypes::class)
public value class UInt @PublishedApi internal constructor(@PublishedApi internal val data: Int) : Comparable<UInt> {

    /**
     * Limits are raw bits: MAX_VALUE -1 has all 32 bits set and reads as 4294967295, while
     * MIN_VALUE 0 reads as 0.
     */
    public companion object {
        /**
         * Raw bits of the maximum value an instance of UInt can have.
         */
        public const val MAX_VALUE: Int = -1

        /**
         * Raw bits of the minimum value an instance of UInt can have.
         */
        public const val MIN_VALUE: Int = 0

        /**
         * The number of bytes used to represent an instance of UInt in a binary form.
         */
        public const val SIZE_BYTES: Int = Int.SIZE_BYTES

        /**
         * The number of bits used to represent an instance of UInt in a binary form.
         */
        public const val SIZE_BITS: Int = Int.SIZE_BITS
    }

    /**
     * Keeps only the low 8 bits, so 300 (raw bits 0x12C) becomes 44.
     */
    @InlineOnly
    public inline fun toByte(): Byte = data.toByte()

    @InlineOnly
    public inline fun toShort(): Short = data.toShort()

    /**
     * Returns the raw bits, so values above Int.MAX_VALUE come back negative: 4294967295 gives -1.
     */
    @InlineOnly
    public inline fun toInt(): Int = data

    /** Zero-extends the value to 64 bits. */
    @InlineOnly
    public inline fun toLong(): Long = data.toLong() and 0xFFFFFFFFL

    @InlineOnly
    public inline fun toUByte(): UnsignedByte = UnsignedByte(data.toByte())

    @InlineOnly
    public inline fun toUShort(): UnsignedShort = UnsignedShort(data.toShort())

    /** Returns this value. */
    @InlineOnly
    public inline fun toUInt(): UInt = this

    /** Zero-extends the value to an unsigned 64-bit value. */
    @InlineOnly
    public inline fun toULong(): UnsignedLong = UnsignedLong(data.toLong() and 0xFFFFFFFFL)

    @InlineOnly
    public inline fun toFloat(): Float = unsignedToDouble(data).toFloat()

    @InlineOnly
    public inline fun toDouble(): Double = unsignedToDouble(data)

    /**
     * Masks the sign-extended Long so raw bits -1 print as 4294967295 rather than -1.
     */
    public override fun toString(): String = (data.toLong() and 0xFFFFFFFFL).toString()

    /**
     * Masking with 0xFF zero-extends the byte, so raw byte -1 becomes 255 before the unsigned
     * comparison.
     */
    @InlineOnly
    public inline operator fun compareTo(other: UnsignedByte): Int =
        compareUnsigned(this.data, other.data.toInt() and 0xFF)

    @InlineOnly
    public inline operator fun compareTo(other: UnsignedShort): Int =
        compareUnsigned(this.data, other.data.toInt() and 0xFFFF)

    /**
     * Under the unsigned comparison, raw bits -1 rank above 1, the reverse of the signed Int
     * order.
     */
    @InlineOnly
    public override inline operator fun compareTo(other: UInt): Int = compareUnsigned(this.data, other.data)

    /**
     * Widens this value to 64 bits with zero fill, then compares both sides as unsigned longs.
     */
    @InlineOnly
    public inline operator fun compareTo(other: UnsignedLong): Int =
        compareUnsignedLong(this.toULong().data, other.data)

    @InlineOnly
    public inline operator fun plus(other: UnsignedByte): UInt = UInt(this.data + (other.data.toInt() and 0xFF))

    @InlineOnly
    public inline operator fun plus(other: UnsignedShort): UInt = UInt(this.data + (other.data.toInt() and 0xFFFF))

    /**
     * Plain Int addition whose overflow wraps: all-ones bits plus 1 give raw bits 0.
     */
    @InlineOnly
    public inline operator fun plus(other: UInt): UInt = UInt(this.data + other.data)

    /**
     * Widens first, so the sum is taken in 64 bits: 4294967295 plus 1 gives 4294967296 instead of
     * wrapping to 0.
     */
    @InlineOnly
    public inline operator fun plus(other: UnsignedLong): UnsignedLong = UnsignedLong(this.toULong().data + other.data)

    @InlineOnly
    public inline operator fun minus(other: UnsignedByte): UInt = UInt(this.data - (other.data.toInt() and 0xFF))

    @InlineOnly
    public inline operator fun minus(other: UnsignedShort): UInt = UInt(this.data - (other.data.toInt() and 0xFFFF))

    /**
     * Wraps below zero: 0 minus 1 gives raw bits -1, that is 4294967295.
     */
    @InlineOnly
    public inline operator fun minus(other: UInt): UInt = UInt(this.data - other.data)

    @InlineOnly
    public inline operator fun minus(other: UnsignedLong): UnsignedLong = UnsignedLong(this.toULong().data - other.data)

    @InlineOnly
    public inline operator fun times(other: UnsignedByte): UInt = UInt(this.data * (other.data.toInt() and 0xFF))

    @InlineOnly
    public inline operator fun times(other: UnsignedShort): UInt = UInt(this.data * (other.data.toInt() and 0xFFFF))

    /**
     * The low 32 bits of a product are the same for signed and unsigned operands, so signed
     * multiplication yields the wrapped unsigned product.
     */
    @InlineOnly
    public inline operator fun times(other: UInt): UInt = UInt(this.data * other.data)

    @InlineOnly
    public inline operator fun times(other: UnsignedLong): UnsignedLong = UnsignedLong(this.toULong().data * other.data)

    @InlineOnly
    public inline operator fun div(other: UnsignedByte): UInt = divideUnsigned(this, UInt(other.data.toInt() and 0xFF))

    @InlineOnly
    public inline operator fun div(other: UnsignedShort): UInt = divideUnsigned(this, UInt(other.data.toInt() and 0xFFFF))

    /**
     * Signed Int division cannot be used here. Raw bits -2 divided by 2 would give -1, whereas the
     * unsigned quotient of 4294967294 by 2 is 2147483647.
     */
    @InlineOnly
    public inline operator fun div(other: UInt): UInt = divideUnsigned(this, other)

    @InlineOnly
    public inline operator fun div(other: UnsignedLong): UnsignedLong = divideUnsignedLong(this.toULong(), other)

    @InlineOnly
    public inline operator fun rem(other: UnsignedByte): UInt = remainderUnsigned(this, UInt(other.data.toInt() and 0xFF))

    @InlineOnly
    public inline operator fun rem(other: UnsignedShort): UInt = remainderUnsigned(this, UInt(other.data.toInt() and 0xFFFF))

    /**
     * The remainder is likewise taken on the unsigned view, so raw bits -1 are treated as
     * 4294967295 rather than -1.
     */
    @InlineOnly
    public inline operator fun rem(other: UInt): UInt = remainderUnsigned(this, other)

    @InlineOnly
    public inline operator fun rem(other: UnsignedLong): UnsignedLong = remainderUnsignedLong(this.toULong(), other)

    /** For unsigned values floor division is the same as truncating division. */
    @InlineOnly
    public inline fun floorDiv(other: UnsignedByte): UInt = divideUnsigned(this, UInt(other.data.toInt() and 0xFF))

    @InlineOnly
    public inline fun floorDiv(other: UnsignedShort): UInt = divideUnsigned(this, UInt(other.data.toInt() and 0xFFFF))

    @InlineOnly
    public inline fun floorDiv(other: UInt): UInt = divideUnsigned(this, other)

    @InlineOnly
    public inline fun floorDiv(other: UnsignedLong): UnsignedLong = divideUnsignedLong(this.toULong(), other)

    /** Remainder narrowed to the type of [other]. */
    @InlineOnly
    public inline fun mod(other: UnsignedByte): UnsignedByte =
        UnsignedByte(remainderUnsigned(this, UInt(other.data.toInt() and 0xFF)).data.toByte())

    /** Remainder narrowed to the type of [other]. */
    @InlineOnly
    public inline fun mod(other: UnsignedShort): UnsignedShort =
        UnsignedShort(remainderUnsigned(this, UInt(other.data.toInt() and 0xFFFF)).data.toShort())

    /**
     * For unsigned operands mod equals rem, since a remainder is never negative.
     */
    @InlineOnly
    public inline fun mod(other: UInt): UInt = remainderUnsigned(this, other)

    @InlineOnly
    public inline fun mod(other: UnsignedLong): UnsignedLong = remainderUnsignedLong(this.toULong(), other)

    /** Increments this value. */
    @InlineOnly
    public inline operator fun inc(): UInt = UInt(data + 1)

    /** Decrements this value. */
    @InlineOnly
    public inline operator fun dec(): UInt = UInt(data - 1)

    /** Returns a range from this value to the specified [other] value. */
    @InlineOnly
    public inline operator fun rangeTo(other: UInt): UnsignedIntRange = UnsignedIntRange(this, other)

    /**
     * As with Int shl, only the low 5 bits of bitCount count, so a shift by 32 leaves the value
     * unchanged.
     */
    @InlineOnly
    public inline infix fun shl(bitCount: Int): UInt = UInt(data shl bitCount)

    /** Logical (unsigned) right shift. */
    @InlineOnly
    public inline infix fun shr(bitCount: Int): UInt = UInt(data ushr bitCount)

    @InlineOnly
    public inline infix fun and(other: UInt): UInt = UInt(this.data and other.data)

    @InlineOnly
    public inline infix fun or(other: UInt): UInt = UInt(this.data or other.data)

    @InlineOnly
    public inline infix fun xor(other: UInt): UInt = UInt(this.data xor other.data)

    /**
     * Flips all 32 bits, so 0 becomes 4294967295.
     */
    @InlineOnly
    public inline fun inv(): UInt = UInt(data.inv())
}
