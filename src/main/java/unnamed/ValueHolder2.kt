package unnamed

/**
 * Base type exposing a current value.
 */
interface ValueHolder<out T> : ValueSource<T> {
    /**
     * The current value.
     */
    val value: T
}
