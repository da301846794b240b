/*
 * Groups small concurrency helpers; the setRemoveOnCancelPolicy method is looked up by reflection
 * once, at object initialization, and every trySetRemoveOnCancelPolicy call reuses that result.
 */
package unnamed

import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

internal object ConcurrencyUtils {
    fun <E> newIdentitySet(size: Int): MutableSet<E> {
        // Membership uses reference identity, so two equal but distinct objects are both kept.
        return Collections.newSetFromMap(IdentityHashMap<E, Boolean>(size))
    }

    inline fun <T> withLock(lock: ReentrantLock, block: () -> T): T {
        lock.lock()
        // The unlock in finally runs even when block throws, so the lock is never left held.
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    fun prepare() {
    }

    fun <E> createCopyOnWriteList(): List<E> {
        return CopyOnWriteArrayList()
    }

    /**
     * Any lookup failure leaves this null, and trySetRemoveOnCancelPolicy then returns false.
     */
    private val removeOnCancelMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy", java.lang.Boolean.TYPE
        )
    } catch (_: Throwable) {
        null // setRemoveOnCancelPolicy isn't available
    }

    fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean {
        // Any executor that isn't a ScheduledThreadPoolExecutor returns false without touching
        // reflection.
        val scheduledThreadPoolExecutor = executor as? ScheduledThreadPoolExecutor ?: return false
        val method = removeOnCancelMethod ?: return false
        try {
            method.invoke(scheduledThreadPoolExecutor, true)
            return true
        } catch (_: Throwable) {
            return false
        }
    }
}
