/*
 * Weak reference that stores the referent's hash at creation; a null referent gives 0.
 */
package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class HashedWeakReference<T>(
    ref: T,
    queue: ReferenceQueue<T>?
) : WeakReference<T>(ref, queue) {
    @JvmField
    val hash: Int = ref?.hashCode() ?: 0
}
