/*
 * Declares a suspendable source that emits values of T into a Collector.
 */
package unnamed

public interface Flow<out T> {

    public suspend fun collect(collector: Collector<T>)
}
