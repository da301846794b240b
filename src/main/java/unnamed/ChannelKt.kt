package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/** Invokes [onClosed] with the close cause if [result] represents a closed channel. */
fun <T> invokeOnClosed(result: Any, onClosed: (Throwable?) -> Unit): Any {
    if (result is ChannelResult.Closed) onClosed(ChannelResult.causeOf(result))
    return result
}

/**
 * Creates a [MessageChannel] with a buffer of a specified [capacity] and [onBufferOverflow] behaviour.
 *
 * Allowed values of the [capacity] are:
 *
 * -2 -- creates an [ArrayChannel] with the default capacity when [onBufferOverflow] is [BufferOverflow.SUSPEND],
 * or with a capacity of 1 otherwise.
 * -1 -- creates a [ConflatedChannel]. Only [BufferOverflow.SUSPEND] is allowed.
 * 0 -- creates a [RendezvousChannel] when [onBufferOverflow] is [BufferOverflow.SUSPEND],
 * or an [ArrayChannel] with a capacity of 1 otherwise.
 * Int.MAX_VALUE -- creates a [LinkedListChannel].
 * 1 with [BufferOverflow.DROP_OLDEST] -- creates a [ConflatedChannel].
 * Any other value -- creates an [ArrayChannel] with the specified [capacity] and [onBufferOverflow] strategy.
 *
 * @param capacity type or capacity of the buffer.
 * @param onBufferOverflow configures an action on buffer overflow (optional, defaults to
 *   [BufferOverflow.SUSPEND], an [IllegalArgumentException] is thrown for any other value
 *   when `capacity == CONFLATED`).
 * @param onUndeliveredElement an optional function handed to the created channel.
 */

@Suppress("FunctionName")
fun <E> createChannelWithCapacity(
    capacity: Int = Channel.RENDEZVOUS,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
): MessageChannel<E> = when (capacity) {
    Channel.BUFFERED -> ArrayChannel(
        defaultBufferCapacity = if (onBufferOverflow == BufferOverflow.SUSPEND) MessageChannel.DEFAULT_CAPACITY else 1,
        onBufferOverflow = onBufferOverflow,
        onUndeliveredElement = onUndeliveredElement
    )
    Channel.RENDEZVOUS -> when (onBufferOverflow) {
        BufferOverflow.SUSPEND -> RendezvousChannel(onUndeliveredElement)
        else -> ArrayChannel(
            defaultBufferCapacity = 1,
            onBufferOverflow = onBufferOverflow,
            onUndeliveredElement = onUndeliveredElement
        )
    }
    Channel.UNLIMITED -> LinkedListChannel(onUndeliveredElement)
    Channel.CONFLATED -> {
        require(onBufferOverflow == BufferOverflow.SUSPEND) {
            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
        }
        ConflatedChannel(onUndeliveredElement)
    }
    else -> when {
        capacity == 1 && onBufferOverflow === BufferOverflow.DROP_OLDEST -> ConflatedChannel(onUndeliveredElement)
        else -> ArrayChannel(
            defaultBufferCapacity = capacity,
            onBufferOverflow = onBufferOverflow,
            onUndeliveredElement = onUndeliveredElement
        )
    }
}

/** Invokes [block] with this value if this result does not represent a failure. */
public inline fun <T> Any.invokeIfNotFailed(block: (T) -> Unit): Any = apply {
    if (this !is ChannelResult.Failed) {
        @Suppress("UNCHECKED_CAST")
        block(this as T)
    }
}

/**
 * Call [block] with the failure cause if the result is a failed one.
 *
 * @return The receiver [value object][ChannelResult].
 */
public inline fun Any.invokeOnFailure(block: (Throwable?) -> Unit): Any {
    if (this is ChannelResult.Failed)
        block(ChannelResult.causeOf(this))
    return this
}

/** Returns the result of [transform] on the failure cause if this result is a failed one, otherwise this value. */
@Suppress("UNCHECKED_CAST")
public inline infix fun <T> Any.recoverFailure(transform: (cause: Throwable?) -> T): T =
    if (this is ChannelResult.Failed) transform(ChannelResult.causeOf(this)) else this as T

/**
 * Creates a channel with the specified buffer capacity (or without a buffer by default).
 *
 * This is a shortcut for [createChannelWithCapacity] with the default overflow behaviour,
 * kept hidden for binary compatibility.
 */
@Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.4.0, binary compatibility with earlier versions")
public inline fun <E> createChannel(
    capacity: Int = Channel.RENDEZVOUS
): MessageChannel<E> = createChannelWithCapacity(capacity)
