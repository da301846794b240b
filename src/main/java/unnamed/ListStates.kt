/*
 * Shared sentinel symbols for condition-false and list-empty outcomes, a removed-node unwrapping
 * helper, empty marker functions and three integer state constants.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

private val conditionFalseSymbol: Any = Symbol("CONDITION_FALSE")

fun conditionFalse(): Any = conditionFalseSymbol

private val listEmptySymbol: Any = Symbol("LIST_EMPTY")
fun listEmpty(): Any = listEmptySymbol
/**
 * A RemovedNode with a non-null ref yields that ref; anything else is cast directly and throws
 * ClassCastException if it is not a LockFreeLinkedListNode.
 */
@PublishedApi
internal inline fun nodeOf(o: Any): LockFreeLinkedListNode =
    (o as? RemovedNode)?.ref ?: (o as LockFreeLinkedListNode)
@PublishedApi
internal fun markSlotA() {}
@PublishedApi
internal fun markSlotB() {}
@PublishedApi
internal fun markSlotC() {}
@PublishedApi
internal fun markSlotD() {}
@PublishedApi
internal fun markSlotE() {}
const val STATE_EMPTY = 0
const val STATE_PENDING = 1
const val STATE_DONE = 2
