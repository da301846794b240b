/*
 * Builds UIntArray values from varargs or from a per-index initializer.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin

@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
private inline fun uintArrayOf(vararg elements: UInt): UIntArray = elements

@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
private inline fun newIntArray(size: Int, init: (Int) -> UInt): UIntArray {
  // toInt keeps the bits, so 4294967295u is stored as -1.
  return IntArray(size) { index -> init(index).toInt() }.asUIntArray()
}
