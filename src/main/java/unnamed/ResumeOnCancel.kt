package unnamed

class ResumeOnCancel<T, R>(
  private val continuation: DeferredValue<R>,
  private val block: (T, ResultCallback<in R>) -> Any?
) : CancelHandler() {

  override fun invoke(cause: Throwable?) = cancel(cause)

  override fun cancel(cause: Throwable?) {
    // Resume on cancel but only if the current continuation is active.
    if (continuation.isActive) {
      dispatcher.dispatchResume(continuation, block)
    }
  }
}
