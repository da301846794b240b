/*
 * Adapts an Enumeration to a one-pass Iterator by forwarding hasNext and next to it.
 */
package unnamed

import java.util.Enumeration

public fun <T> Enumeration<T>.asIterator(): Iterator<T> {
    return object: Iterator<T> {
        override fun hasNext() = hasMoreElements()
        override fun next() = nextElement()
    }
}
