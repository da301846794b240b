/*
 * Holds one compile-time integer constant, defaultCount, equal to 4.
 */
package unnamed

object IntConstants {
    const val defaultCount = 4
}
