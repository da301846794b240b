/*
 * A holder whose value can be read, written and compare-and-set.
 */
package unnamed

interface MutableHolder<T> : ValueHolder2<T>, ValueSink<T> {
    override var value: T

    fun compareAndSet(expect: T, update: T):Boolean
}
