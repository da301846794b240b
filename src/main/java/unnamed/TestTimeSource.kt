/*
 * A manually advanced time source for tests: read returns a nanosecond reading that changes only
 * through +=, which converts the duration first and refuses to overflow.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("1.3")
public class TestTimeSource : AbstractTimeSource(DurationUnit.NANOSECONDS) {
  private var reading = 0L

  public override fun read(): Long = reading

  public operator fun plusAssign(duration: Long) {
    val durationInThisUnit = duration.convertToLong(getUnit())

    val thatLong: Long

    // A saturated long value is added as a double instead
    if (durationInThisUnit == Long.MIN_VALUE || durationInThisUnit == Long.MAX_VALUE) {
      val thatDouble = duration.convertToDouble(getUnit())
      val newReading = reading + thatDouble
      if (newReading > Long.MAX_VALUE || newReading < Long.MIN_VALUE) throwOverflow(duration)
      thatLong = newReading.toLong()
    } else {
      val newReading = reading + durationInThisUnit
      // Overflow happens only when both operands share a sign and the sum's sign differs; for
      // example, Long.MAX_VALUE - 1 plus 2 wraps negative and throws, leaving reading unchanged.
      if ((reading xor durationInThisUnit) >= 0 && (reading xor newReading) < 0) throwOverflow(duration)
      thatLong = newReading
    }
    reading = thatLong

  }

  private fun throwOverflow(duration: Long): Nothing =
      throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by ${duration.formatDuration()}.")

}
