/*
 * A coroutine tied to a MessageChannel: cancelling it cancels the channel, and an uncaught failure
 * goes first to the channel and then to the exception reporter.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChannelActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: MessageChannel<E>
) : AbstractChannelCoroutine<E>(parentContext, channel, active = true, initParentJob = true), ChannelCoroutine<E> {
    override val isActive: Boolean get() = super.isActive

    override fun cancelInternal(cause: Unit) {
        getChannel().cancel()
    }

    /**
     * The reporter runs only when the channel does not intercept the throwable and unfinished is
     * false.
     */
    override fun handleException(throwable: Throwable, unfinished: Boolean) {
        val isIntercept = getChannel().handleThrowable(throwable)
        if (isIntercept || unfinished){
            return
        }
        CoroutineExceptionReporter.reportException(context, throwable)
    }
}
