/*
 * Contract for a value that reports whether it has been initialized.
 */
package unnamed

interface LazyValue<T : Any> {
    fun isInitialized(): Boolean
    fun getValue(): T
}
