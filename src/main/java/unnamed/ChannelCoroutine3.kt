/*
 * Wraps a channel in a coroutine that also acts as that channel, forwarding send-side operations
 * to it and tying the channel to the coroutine's lifecycle. Normal completion closes the channel
 * without a cause. Cancellation cancels the channel before the coroutine's own job. An explicit
 * close closes the channel and then starts the coroutine. The parent job is attached once, at
 * construction.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * 将 [Channel] 的操作委托给给定通道的协程实现。
 */
open class ChannelCoroutine3<E>(
    parentContext: CoroutineContext,
    private val channel: Channel<E>,
    active: Boolean
) : AbstractChannelCoroutine<Unit>(parentContext, false, active), ChannelCoroutine<E>, Channel<E> {
    /**
     * Attaches to the Job found in the parent context, if there is one, once during construction.
     */
    init { initParentJob(parentContext[Job]) }

    /** 返回被委托的通道 */
    val delegateChannel: Channel<E> get() = channel

    // ChannelCoroutine
    override fun getChannel(): SendChannel<E> = this
    /**
     * Both inherited types declare isActive, so the coroutine's job state is chosen explicitly
     * over the channel's.
     */
    override val isActive: Boolean get() = super<AbstractChannelCoroutine>.isActive

    // 以给定原因或默认的取消异常取消
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    final override fun cancel(cause: Throwable?): Boolean {
        // A null cause is replaced by a JobCancellationException that references this coroutine,
        // and the result is true whether or not anything was cancelled.
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
        return true
    }

    final override fun cancel(cause: CancellationException?) {
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun close(cause: Throwable?): Boolean {
        val result = channel.close(cause)
        // start() launches a coroutine created with active = false, and the returned value is only
        // the channel's close result.
        start()
        return result
    }

    /**
     * 协程正常完成时关闭委托通道。
     */
    override fun onCompleted(value: Unit) {
        channel.close()
    }

    /*
     * 先取消委托通道，再取消协程本身
     */
    override fun cancelInternal(cause: Throwable) {
        // The cause is converted once, so the channel and the job are cancelled with the same
        // exception value, channel first.
        val exception = cause.toCancellationException()
        channel.cancel(exception)
        cancelBase(exception)
    }

    // 通道未能以该异常关闭且异常未被处理时，交由上下文处理
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close returns false when the channel is already closed or cancelled, for example by
        // cancelInternal. Only then, and only if the cause was not handled, is the cause passed to
        // the context's exception handling.
        if (!channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    // 以下成员均委托给 channel

    @Suppress("DEPRECATION_ERROR")
    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' method", replaceWith = ReplaceWith("trySend(element).isSuccess"))
    override fun offer(element: E): Boolean = channel.offer(element)

    override val onSend: SelectClause2<E, SendChannel<E>> get() = channel.onSend

    override fun trySendInternal(element: E): Any = channel.trySendInternal(element)

    override fun openSubscription(): ReceiveChannel<E> = channel.openSubscription()

    override suspend fun send(element: E) = channel.send(element)

    @ExperimentalCoroutinesApi
    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) {
        channel.invokeOnClose(handler)
    }

    override val isClosedForSend: Boolean get() = channel.isClosedForSend
}
