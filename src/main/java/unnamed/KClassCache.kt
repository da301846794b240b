package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt

/**
 * A cache of [CacheByClass] instances per class loader, held by weak references.
 */
object KClassCache {
    private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<CacheByClass>> =
        ConcurrentHashMap<ClassLoaderKey, WeakReference<CacheByClass>>()

    /**
     * Clears the cache.
     */
    @JvmStatic
    fun clearCaches() {
        cache.clear()
    }

    /**
     * Returns the cached instance for the class loader of [jClass], creating and caching
     * a new one if none is cached or the cached one has been collected.
     */
    @JvmStatic
    fun getOrCreateKClass(jClass: Class<*>): CacheByClass {
        val classLoader = ReflectClassUtilKt.getSafeClassLoader(jClass)
        val classLoaderKey = ClassLoaderKey(classLoader)
        val cachedReference = cache[classLoaderKey]
        if (cachedReference != null) {
            val cached = cachedReference.get()
            if (cached != null) {
                return cached
            }
            cache.remove(classLoaderKey, cachedReference)
        }
        val created = CacheByClass.Companion.create(classLoader)
        try {
            while (true) {
                val existingReference = cache.putIfAbsent(classLoaderKey, WeakReference(created))
                    ?: return created
                val existing = existingReference.get()
                if (existing != null) {
                    return existing
                }
                cache.remove(classLoaderKey, existingReference)
            }
        } finally {
            classLoaderKey.setStrongReference(null)
        }
    }

}
