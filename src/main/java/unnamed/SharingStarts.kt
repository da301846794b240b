/*
 * Adds a Duration-based whileSubscribed factory that converts both durations to whole
 * milliseconds, truncating any fraction, for StartedWhileSubscribed; replay expiration defaults to
 * INFINITE.
 */
package unnamed

import kotlinx.coroutines.flow.StartedWhileSubscribed

public fun SharingStarted.SharingStartedCompanion.whileSubscribed(
    stopTimeout: Duration = Duration.ZERO,
    replayExpiration: Duration = Duration.INFINITE
): SharingStarted = StartedWhileSubscribed(stopTimeout.inWholeMilliseconds, replayExpiration.inWholeMilliseconds)
