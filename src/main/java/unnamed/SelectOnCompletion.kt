/*
 * Completion node that starts block with the deferred's completed value, but only if the deferred
 * has completed.
 */
package unnamed

class SelectOnCompletion<R>(
    private val deferred: DeferredValue<R>,
    private val block: (Continuation<R>) -> Any?
) : CompletionNode() {
    override fun invoke(cause: Throwable?) = onCancellation(cause)
    override fun onCancellation(cause: Throwable?) {
        if (deferred.isCompleted) {
            startCoroutine(block, deferred.completed)
        }
    }
}
