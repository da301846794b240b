/*
 * Job node that reports its job's cancellation to the child handle and forwards a child's
 * cancellation to that job.
 */
package unnamed

import kotlin.jvm.JvmField

class ChildContinuation(
    @JvmField val handler: ChildHandle
) : JobNode(), ChildCancellable {
    override val parent: Job get() = job
    override fun invoke(cause: Throwable?) = onCancellation(cause)
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
    override fun onCancellation(cause: Throwable?) = handler.childJobCancelled(job)
}
