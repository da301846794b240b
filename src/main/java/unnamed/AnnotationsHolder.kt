/*
 * Returns the first annotation, in list order, whose rule key resolves to the given class
 * reference, or null if none matches.
 */
package unnamed

interface AnnotationsHolder : Annotations {
    fun findAnnotation(fqName: ClassRef): AdItem? {
        for (annotation in annotations) {
            if (annotation.getRuleKey()?.getClassRef() == fqName) {
                return annotation
            }
        }
        return null
    }
}
