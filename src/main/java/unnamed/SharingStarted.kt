/*
 * Strategy interface whose implementations decide when a shared flow starts and stops, with three
 * ready-made strategies offered by the companion.
 */
package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StartedLazily
import kotlinx.coroutines.flow.StartedWhileSubscribed

interface SharingStarted {
    /**
     * Turns the subscription count into a flow of sharing commands.
     */
    fun command(subscriptionCount: ValueHolder2<Int>): Flow<SharingCommand>

    companion object SharingStartedCompanion {
        fun whileSubscribed(
            stopTimeoutMillis: Long = 0L,
            replayExpirationMillis: Long = Long.MAX_VALUE
        ): SharingStarted = StartedWhileSubscribed(stopTimeoutMillis, replayExpirationMillis)

        // lazily and eagerly are single instances shared by every caller, while whileSubscribed
        // builds a new strategy on each call.
        val lazily: SharingStarted = StartedLazily()

        val eagerly: SharingStarted = StartedEagerly()
    }
}
