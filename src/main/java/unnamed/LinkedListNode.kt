/*
 * Forms a lock-free doubly linked list in which each next link is set once by compare-and-set,
 * either to a successor or to a closed marker that blocks further appends. Subclasses decide when
 * a node counts as removed. remove then splices the node out by linking its nearest live
 * neighbours. Through next, readers see the marker as no successor, and nextOrIfClosed lets them
 * react to it instead.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * 可与其它节点组成双向链表的节点基类。
 * 链表可被标记为关闭，此后不能再设置后继节点。
 */
abstract class LinkedListNode<N : LinkedListNode<N>>(prev: N?) {
    /**
     * 指向后继节点，或在链表关闭时指向 [CLOSED]
     */
    @Volatile
    private var _next: Any? = null

    /**
     * 指向前驱节点，可能为 null
     */
    @Volatile
    private var _prev: Any? = prev

    private val nextOrClosed: Any? get() = _next

    /**
     * 返回后继节点；尚无后继或链表已关闭时返回 null。
     */
    val next: N?
        get() = nextOrClosed.let { if (it === CLOSED) null else it as N? }

    /**
     * 返回前驱节点。
     */
    fun getPrevNode(): N? = _prev as N?

    // 返回右侧第一个未被移除的节点；当前节点不能是尾节点
    private fun findNextAlive(): N {
        if (assertionsEnabled && isTail) throw AssertionError()
        // The forward walk expects a live node to the right, and reaching a null next throws
        // NullPointerException.
        var cur = next!!
        while (cur.isRemoved) {
            cur = cur.next!!
        }
        return cur
    }

    // 返回左侧第一个未被移除的节点，不存在时返回 null
    private fun findPrevAlive(): N? {
        var cur = getPrevNode()
        // Unlike the forward walk, this one may run past the head and return null.
        while (cur != null && cur.isRemoved) {
            cur = cur._prev as N?
        }
        return cur
    }

    /**
     * 仅当尚无后继且链表未关闭时，将 [node] 设为后继节点。
     */
    fun trySetNext(node: N): Boolean = NEXT_UPDATER.compareAndSet(this, null, node)

    /**
     * 仅当尚无后继节点时，将链表标记为关闭。
     */
    fun markAsClosed(): Boolean = NEXT_UPDATER.compareAndSet(this, null, CLOSED)

    /**
     * 将已标记移除的当前节点从链表中摘除，使两侧存活节点直接相连。
     */
    fun remove() {
        if (assertionsEnabled && !isRemoved) throw AssertionError()
        if (assertionsEnabled && isTail) throw AssertionError()
        // For A-B-C-D with B and C both removed, removing C sets D._prev to A and A._next to D.
        do {
            val prev = findPrevAlive()
            val next = findNextAlive()
            // These are plain volatile writes, not compare-and-set. The loop redoes the splice if
            // either chosen neighbour was marked removed in the meantime.
            next._prev = prev
            if (prev != null) prev._next = next
        } while (next.isRemoved || prev != null && prev.isRemoved)
    }

    /** 是否为尾节点（没有后继节点） */
    val isTail: Boolean get() = next == null

    /** 清除对前驱节点的引用 */
    fun cleanPrev() {
        // lazySet makes an ordered but possibly delayed write that drops this node's reference to
        // its predecessor.
        PREV_UPDATER.lazySet(this, null)
    }

    /**
     * 返回后继节点；链表已关闭时执行 [onClosedAction]。
     */
    fun nextOrIfClosed(onClosedAction: () -> Nothing): N? =
        nextOrClosed.let { if (it === CLOSED) onClosedAction() else it as N? }

    /**
     * 节点是否已被移除。
     */
    abstract val isRemoved: Boolean

    private companion object {
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next")

        private val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev")
    }
}
