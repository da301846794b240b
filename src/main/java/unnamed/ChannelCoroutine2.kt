/*
 * Coroutine backed by a MessageChannel that attaches to the parent context's Job when constructed.
 * It forwards cancellation to its receive channel and reports exceptions through
 * CoroutineExceptionReporter, treating them as handled.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ReceiveChannel

open class ChannelCoroutine2<E>(
    parentContext: CoroutineContext,
    _coroutineContext: MessageChannel<E>,
    active: Boolean
) : AbstractChannelCoroutine<E>(parentContext, _coroutineContext, false, active), ChannelContract<E> {
    init {
        initParentJob(parentContext[Job])
    }

    /**
     * 取消channel。
     */
    override fun cancelChannel(cause: Throwable?) {
        val receiveChannel: ReceiveChannel<*> = receiveChannel()
        do {
            if (cause == null) {
                return receiveChannel.cancel(null)
            }
            // A null cause or an existing CancellationException is passed on unchanged. Any other
            // throwable leaves the single-pass loop and is wrapped in a new cancellation exception
            // that names this coroutine.
            if (cause !is CancellationException) break
            return receiveChannel.cancel(cause)
        } while (false)
        return receiveChannel.cancel(
            CancellationExceptions.create(
                "${DebugUtils.describe(this)} was cancelled",
                cause
            )
        )
    }

    /**
     * 处理异常
     */
    override fun handleException(exception: Throwable): Boolean {
        CoroutineExceptionReporter.report(context, exception)
        return true
    }
}
