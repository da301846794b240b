/*
 * Supplies a separate java.util.Random per thread, created on that thread's first read of impl.
 */
package unnamed

import java.util.Random

internal class ThreadLocalRandomProvider : RandomProvider() {
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val impl: Random
        get() = implStorage.get()
}
