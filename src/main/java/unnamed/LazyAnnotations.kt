/*
 * Holds a list of annotations whose compute function is read through a storage-manager delegate.
 * It answers emptiness checks and iteration from that one list.
 */
package unnamed

open class LazyAnnotations(storageManager: StorageManager, compute: () -> List<Annotation2>) : AnnotationSource {
    /**
     * isEmpty and iterator both read through this delegate, so compute is not called directly by
     * the constructor; findAnnotation and hasAnnotation defer to the AnnotationSource defaults.
     */
    private val annotations: List<Annotation2> by storageManager.createLazyValue(compute)

    override fun findAnnotation(fqName: FqName): Annotation2? {
        return super.findAnnotation(fqName)
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return super<AnnotationSource>.hasAnnotation(fqName)
    }

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<Annotation2> = annotations.iterator()
}
