/*
 * Array-backed binary min-heap of HeapNode elements ordered by compareTo, with every array access
 * made under synchronized(this). Each node records its owning heap and its slot index, and swap
 * keeps that index current, so remove can delete any node without searching. The public inline
 * methods call @PublishedApi helpers that assume the lock is already held. Only size can be read
 * without the lock.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
open class ThreadSafeHeap<T> where T : HeapNode, T : Comparable<T> {
    /**
     * Allocated lazily by realloc. The children of slot i are at 2i+1 and 2i+2, and slots at or
     * beyond size hold null.
     */
    private var array: Array<T?>? = null

    /**
     * The number of elements in the heap is kept in a volatile field,
     * so that [isEmpty] can be checked without synchronization.
     * It changes (in a lock only) when an element is added to or removed from the heap.
     */
    @Volatile
    private var _size = 0

    var size: Int
        get() = _size
        private set(value) {
            _size = value
        }

    val isEmpty: Boolean get() = size == 0

    val peek: T? get() = synchronized(this) { firstImpl() }

    fun removeFirstOrNull(): T? = synchronized(this) {
        if (size > 0) removeAtImpl(0) else null
    }

    inline fun removeFirstIf(predicate: (T) -> Boolean): T? = synchronized(this) {
        val first = firstImpl() ?: return null
        if (predicate(first)) removeAtImpl(0) else null
    }

    /**
     * Scans in array order, so the match it returns is not necessarily the smallest one.
     */
    fun find(predicate: (T) -> Boolean): T? {
        synchronized(this) {
            for (i in 0 until size) {
                val value = array?.get(i)!!
                if (predicate(value)) return value
            }
            return null
        }
    }

    fun addLast(node: T) {
        synchronized(this) { addImpl(node) }
    }

    // The condition is checked against the current first element.
    inline fun addLastIf(node: T, cond: (T?) -> Boolean): Boolean = synchronized(this) {
        if (cond(firstImpl())) {
            addImpl(node)
            true
        } else {
            false
        }
    }

    /**
     * A node whose heap is null gives false; otherwise its stored index locates it directly.
     */
    public fun remove(node: T): Boolean = synchronized(this) {
        if (node.heap == null) {
            false
        } else {
            val index = node.index
            if (ASSERTIONS_ENABLED && index < 0) throw AssertionError()
            removeAtImpl(index)
            true
        }
    }

    fun clear() {
        synchronized(this) {
            array?.fill(null)
            _size = 0
        }
    }

    @PublishedApi
    internal fun firstImpl(): T? = array?.get(0)

    @PublishedApi
    internal fun addImpl(node: T) {
        // A node may sit in only one heap at a time. It is appended at the end and then sifted up.
        if (ASSERTIONS_ENABLED && node.heap != null) throw AssertionError()
        node.heap = this
        val arr = realloc()
        val i = size
        size = i + 1
        arr[i] = node
        node.index = i
        siftUpFrom(i)
    }

    @PublishedApi
    internal fun removeAtImpl(index: Int): T {
        if (ASSERTIONS_ENABLED && size <= 0) throw AssertionError()
        val arr = this.array!!
        size = size - 1
        // The last element fills the hole. For example, removing index 1 from size 4 makes size 3
        // and swaps slots 1 and 3. The moved element then sifts up if it is smaller than its
        // parent at 0, else down.
        if (index < size) {
            swap(index, size)
            val j = (index - 1) / 2
            if (index > 0 && arr[index]!! < arr[j]!!) {
                swap(index, j)
                siftUpFrom(j)
            } else {
                siftDownFrom(index)
            }
        }
        // After the swap the removed node sits in the old last slot, and it is detached there.
        val result = arr[size]!!
        if (ASSERTIONS_ENABLED && result.heap !== this) throw AssertionError()
        result.heap = null
        result.index = -1
        arr[size] = null
        return result
    }

    private fun siftUpFrom(index: Int) {
        var i = index
        while (i > 0) {
            val arr = array!!
            val parent = (i - 1) / 2
            // Stops once the parent is not greater, so equal elements never swap.
            if (arr[parent]!! <= arr[i]!!) return
            swap(i, parent)
            i = parent
        }
    }

    private tailrec fun siftDownFrom(index: Int) {
        var j = 2 * index + 1
        if (j >= size) return
        val arr = this.array!!
        // Picks the smaller child so that the min-heap order holds after the swap.
        if (j + 1 < size && arr[j + 1]!! < arr[j]!!) j++
        if (arr[index]!! <= arr[j]!!) return
        swap(index, j)
        siftDownFrom(j)
    }

    @Suppress("UNCHECKED_CAST")
    private fun realloc(): Array<T?> {
        val arr = this.array
        return when {
            // Starts at 4 slots and doubles when full, since size then equals arr.size, giving 4,
            // 8, 16.
            arr == null -> (arrayOfNulls<HeapNode>(4) as Array<T?>).also { this.array = it }
            size >= arr.size -> arr.copyOf(2 * size).also { this.array = it }
            else -> arr
        }
    }

    private fun swap(i: Int, j: Int) {
        val arr = this.array!!
        val ni = arr[j]!!
        val nj = arr[i]!!
        arr[i] = ni
        arr[j] = nj
        ni.index = i
        nj.index = j
    }
}
