/*
 * Flow collector that throws its stored exception on every emitted value.
 */
package unnamed

internal class ThrowingCollector(@JvmField val exception: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
