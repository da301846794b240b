/*
 * A reusable pair of mutable ints that start at -1, and reset sets both back to -1.
 */
package unnamed

class IntPair {
    var first = -1
    var second = -1

    fun reset() {
        first = -1
        second = -1
    }
}
