/*
 * Wraps values in ValueHolder4 and reuses one shared holder for null and one for true.
 */
package unnamed

internal object LockFreeHelpers {
    fun notImplemented(): Nothing = throw UnsupportedOperationException("not implemented")
    val REHASH: Symbol = Symbol("REHASH")

    private const val GOLDEN_RATIO = 0x9e3779b9.toInt()
    private const val MIN_CAPACITY = 16

    private val NULL_VALUE = ValueHolder4<Any?>(null)
    private val TRUE_VALUE = ValueHolder4<Any?>(true)

    fun wrap(value: Any?): ValueHolder4<*> {
        return when {
            value == null -> NULL_VALUE
            // value == true matches only Boolean true, so false and every other value gets a fresh
            // holder.
            value == true -> TRUE_VALUE
            else -> ValueHolder4(value)
        }
    }
}
