/*
 * On cancellation, releases the held permit count back to the given PermitPool; toString shows
 * both values.
 */
package unnamed

class SemaphoreCancelHandler(
    private val semaphore: PermitPool,
    private val permit: Int
) : CancellationHandler() {
    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$semaphore, $permit]"
    override fun onCancellation(cause: Throwable?) {
        semaphore.release(permit)
    }
}
