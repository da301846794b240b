package unnamed

/** Hands one result back to the caller. */
fun interface Callback2<T> {
    fun call(t: T)
}
