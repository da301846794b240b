/*
 * Routes time reads, thread parking and unparking, task wrapping and lifecycle notifications
 * through one optional Probes hook, and falls back to System and LockSupport when the hook call
 * yields null, as it does when no hook is set. setProbes installs or clears the hook and getProbes
 * reads it back; each inline helper reads the variable at call time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.LockSupport

@kotlin.internal.InlineOnly
private inline fun currentTimeMillis(): Long = probes?.currentTimeMillis() ?: System.currentTimeMillis()

/**
 * Null means no hook, so the notify helpers then do nothing; the variable is neither volatile nor
 * locked.
 */
private var probes: Probes? = null

internal fun setProbes(value: Probes?) {
    probes = value
}

@kotlin.internal.InlineOnly
private inline fun parkNanos(blocker: Any, nanos: Long) {
    probes?.parkNanos(blocker, nanos) ?: LockSupport.parkNanos(blocker, nanos)
}

@kotlin.internal.InlineOnly
private inline fun notifyStart() {
    probes?.notifyStart()
}

@kotlin.internal.InlineOnly
private inline fun notifyEnd() {
    probes?.notifyEnd()
}

@kotlin.internal.InlineOnly
private inline fun nanoTime(): Long = probes?.nanoTime() ?: System.nanoTime()

@kotlin.internal.InlineOnly
private inline fun unpark(thread: Thread) {
    probes?.unpark(thread) ?: LockSupport.unpark(thread)
}

@kotlin.internal.InlineOnly
private inline fun notifyFinish() {
    probes?.notifyFinish()
}

internal fun getProbes(): Probes? = probes

@kotlin.internal.InlineOnly
private inline fun notifyPark() {
    probes?.notifyPark()
}

@kotlin.internal.InlineOnly
private inline fun wrapTask(invoker: Runnable): Runnable = probes?.wrapTask(invoker) ?: invoker
