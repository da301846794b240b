/*
 * Holds one static no-op method that Java code can call directly.
 */
package unnamed

object Placeholder {
    /**
     * Does nothing.
     */
    @JvmStatic
    fun placeholder() {}
}
