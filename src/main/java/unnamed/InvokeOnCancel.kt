/*
 * Cancel handler that runs the wrapped lambda with the cause, whether it is invoked or cancelled.
 */
package unnamed

class InvokeOnCancel(
    private val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) = onCancellation(cause)
    override fun toString() = "InvokeOnCancel[${handler.className}@${hexAddress}]"
    override fun onCancellation(cause: Throwable?) = handler.invoke(cause)
}
