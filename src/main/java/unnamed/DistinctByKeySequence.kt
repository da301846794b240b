/*
 * Wraps a Flow2 so that each iterator call starts a fresh DistinctByKeyIterator over the source
 * with the key selector.
 */
package unnamed

class DistinctByKeySequence<T, K>(private val source: Flow2<T>,
                                  private val keySelector: (T) -> K) : Flow2<T> {
    override fun iterator(): Iterator<T> = DistinctByKeyIterator(source.iterator(), keySelector)
}
