/*
 * Send operation contract: poll its result, try resuming (Symbol or null), complete resume.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

interface SendOp<in E> {
    fun pollResult(): Any
    fun completeResume(value: E)
    fun tryResume(value: E, otherOp: LockFreeLinkedListNode.u60f3u7545u7545u7545u8f6c?): Symbol?
}
