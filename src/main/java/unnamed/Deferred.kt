/*
 * A Job that also yields a value of T, which can be read on completion, awaited, or selected
 * through onAwait.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi

public interface Deferred<out T> : Job {
    @ExperimentalCoroutinesApi
    public fun getCompleted(): T

    public val onAwait: SelectClause1<T>

    public fun await(continuation: Continuation<T>): Any?

    @ExperimentalCoroutinesApi
    public fun getCompletionExceptionOrNull(): Throwable?
}
