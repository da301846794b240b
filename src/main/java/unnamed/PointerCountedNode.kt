/*
 * Decides when a linked-list node counts as removed: its packed state equals the subclass's
 * cleanup threshold while it has a successor. tryRetain and tryRelease move the pointer part by
 * one unit of 65536, and retain adds one to the lower part. With pointers = 2 the state starts at
 * 131072, and two tryRelease calls bring it to 0.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

// PointerCountedNode is a LinkedListNode whose state packs a pointer counter (upper 16 bits)
// and a cleaned counter (lower bits) into a single atomically updated int.
public abstract class PointerCountedNode<S : PointerCountedNode<S>>(val address: Long, prev: S?, pointers: Int) :
    LinkedListNode<S>(prev) {

    @Volatile
    private var cleanedAndPointers: Int = pointers shl 16

    companion object {
        private val STATE_UPDATER: AtomicIntegerFieldUpdater<PointerCountedNode<*>> = AtomicIntegerFieldUpdater.newUpdater(PointerCountedNode::class.java, "cleanedAndPointers")
    }

    abstract fun getCleanupThreshold(): Int

    /**
     * Loops because the compare-and-set can lose to a concurrent update, and refuses only once the
     * node already counts as removed.
     */
    fun tryRetain(): Boolean {
        while (true) {
            val current = this.cleanedAndPointers
            if (current != getCleanupThreshold() || this.isNextNull) {
                if (STATE_UPDATER.compareAndSet(this, current, current + 65536)) {
                    return true
                }
            } else return false
        }
    }

    override val isRemoved: Boolean
        get() = this.cleanedAndPointers == getCleanupThreshold() && this.isNextNull.not()


    fun retain() {
        // Calls correctPrev only when this increment makes the node count as removed.
        if (STATE_UPDATER.incrementAndGet(this) == getCleanupThreshold() && this.isNextNull.not()) {
            this.correctPrev()
        }
    }

    fun tryRelease(): Boolean {
        return STATE_UPDATER.addAndGet(this, -65536) == getCleanupThreshold() && this.isNextNull.not()
    }
}
