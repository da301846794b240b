/*
 * Adapts a Java Enumeration to a lazy sequence through an iterator.
 */
package unnamed

import java.util.Enumeration

public open class EnumerationUtils : EnumerationBase() {
  private inline fun <T> asSequence(enumeration: Enumeration<T>): Flow2<T> =
      iterator(enumeration).asSequence()
}
